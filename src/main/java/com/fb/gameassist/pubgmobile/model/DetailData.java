/*
 * A read-only holder for one weapon entry: its name prefixes, display name, ammo, damage and
 * range. It has no setters or constructor arguments, so its fields get their values by reflection
 * when the JSON is parsed.
 */
package com.fb.gameassist.pubgmobile.model;

import java.util.List;

/**
 * A weapon of weapon_default_data.json: the name prefixes it is recognised by, and its data.
 */
public class DetailData {
    private List<String> nameIds;
    private String name;
    private String ammo;
    private int damage;
    private int range;

    public List<String> getNameIds() {
        return nameIds;
    }

    public String getName() {
        return name;
    }

    public String getAmmo() {
        return ammo;
    }

    public int getDamage() {
        return damage;
    }

    public int getRange() {
        return range;
    }
}
