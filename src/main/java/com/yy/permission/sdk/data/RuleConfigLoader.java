/*
 * A lazily created singleton reads guide-rule JSON and keeps the parsed GuideGroup for getRules.
 * load tries the cached file under the accessibility directory first. It then falls back to the
 * bundled asset for the page ID, and to the 902 asset if that is missing. The text is then passed
 * to RuleJsonParser. The loaded flag is set only after a parse that returns non-null, and no shown
 * method reads it.
 */
package com.yy.permission.sdk.data;

import android.content.res.AssetManager;

import com.dorvarex.flashdog.basesdk.task.BasicConfig;
import com.yy.permission.sdk.model.guide.GuideAction;
import com.yy.permission.sdk.model.guide.GuideGroup;
import com.yy.permission.sdk.parser.RuleJsonParser;
import com.yy.permission.sdk.util.AccessibilityUtil;
import com.yy.permission.sdk.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * 加载和解析权限Rule，加载顺序如下：
 * 1. 本地缓存的权限配置文件
 * 2. 预置在assets中的 {@code highfrequency/<pageId>.json}，找不到时使用 {@code highfrequency/902.json}
 */
public class RuleConfigLoader {
    private static RuleConfigLoader instance;

    private GuideGroup rules;
    private boolean loaded = false;

    private RuleConfigLoader() {
    }

    public static synchronized RuleConfigLoader getInstance() {
        if (instance == null) {
            instance = new RuleConfigLoader();
        }
        return instance;
    }

    /**
     * A non-empty cached file takes precedence over the bundled asset. Open or read failures
     * return early and keep earlier rules. A parse that yields null replaces them but leaves
     * loaded unchanged.
     */
    public void load(int pageId) {
        InputStream is = null;
        String jsonString = null;
        try {
            is = openCachedFile();
            // A cache file that exists but reports zero available bytes counts as empty, and the
            // asset is used instead.
            if (is == null || is.available() == 0) {
                is = openAssetRule(pageId);
            }
            if (is == null) return;
            jsonString = StreamUtil.readStreamToString(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // jsonString is null here when reading threw after a stream opened; the earlier rules stay
        // in place.
        if (is == null || jsonString == null) {
            return;
        }

        rules = new RuleJsonParser().parse(jsonString);

        if (rules != null) {
            loaded = true;
        }
    }

    /**
     * A missing page file falls back to the 902 asset. Any other open error, or a missing
     * fallback, returns null, and load then stops without changing the rules.
     */
    private InputStream openAssetRule(int pageId) {
        AssetManager am = BasicConfig.getInstance().getAppContext().getResources().getAssets();
        String path = "highfrequency/" + pageId + ".json";
        InputStream is = null;
        try {
            is = am.open(path);
        } catch (FileNotFoundException notFound) {
            try {
                is = am.open("highfrequency/902.json");// 找不到就使用默认的配置
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is;
    }

    /**
     * Returns null before any successful load, and also after a parse that produced null.
     */
    public List<GuideAction> getRules() {
        if (rules == null) {
            return null;
        }
        return rules.getItems();
    }

    /**
     * 获取本地缓存的文件流
     *
     * @return 返回的Stream需要在外层进行close
     * @throws FileNotFoundException
     */
    private InputStream openCachedFile() throws FileNotFoundException {
        File cacheFile = new File(getCachePath());
        if (!cacheFile.exists()) {
            return null;
        }

        return new FileInputStream(cacheFile);
    }

    /**
     * The same path is where openCachedFile looks, so a file written here overrides the bundled
     * assets.
     */
    public static String getCachePath() {
        return AccessibilityUtil.getAccessibilityDir() + File.separator + "permission_open_rule.json";
    }
}
