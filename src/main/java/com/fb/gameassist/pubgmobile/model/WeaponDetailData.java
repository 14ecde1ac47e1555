/*
 * The root wrapper of the weapon JSON, which exposes its list of weapon entries read-only.
 */
package com.fb.gameassist.pubgmobile.model;

import java.util.List;

/**
 * The content of weapon_default_data.json: {"data": [weapon, ...]}.
 */
public class WeaponDetailData {
    private List<DetailData> data;

    public List<DetailData> getData() {
        return data;
    }
}
