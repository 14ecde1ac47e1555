#!/usr/bin/env bash
# Links the app's resources with those of its AAR dependencies: writes R.java for the app and each library package,
# the resource APK that Robolectric loads, and puts each AAR's classes.jar into target/classes.
set -euo pipefail
t=target; mkdir -p $t/generated-sources/r $t/classes src/main/assets
res=(-S src/main/res); pkgs=(com.dorvarex.flashdog com.dorvarex.flashdog.webview com.fb.gameassist)
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
