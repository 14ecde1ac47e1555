/*
 * Plain fields filled from a page's description. enable starts true, so a button is enabled unless
 * the page says otherwise.
 */
package com.dorvarex.flashdog.webview.title;

/**
 * A button on the right of the title bar, as a page describes it.
 */
public class RightBtnInfo {
    public int width;
    public String title;
    public String style;
    public boolean hidden;
    public String img;
    public int color;
    public int rightBarItemImgStyle;
    public boolean enable = true;
}
