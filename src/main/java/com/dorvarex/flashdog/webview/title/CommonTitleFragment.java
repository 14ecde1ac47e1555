/*
 * Inflates the title bar layout and keeps every setting in fields. Each setter and onCreateView
 * end in apply, which pushes all of the settings onto the views at once. Because apply rewrites
 * everything each time, the last value of each setting wins whatever order the setters ran in.
 * Right buttons are kept in the order they were added, and the right-hand container is rebuilt
 * from that list on every apply.
 */
package com.dorvarex.flashdog.webview.title;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarex.flashdog.webview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar of the web screen: a back button, the title and buttons on the right. The setters
 * may be called before the view exists: their values are kept and applied when it is made.
 */
public class CommonTitleFragment extends Fragment {

    private static final String ARG_SHOW_BACK = "showBack";

    /**
     * Each button is stored with its click listener. Nothing removes entries, so every button
     * added appears on each rebuild.
     */
    private final List<Pair<RightBtnInfo, View.OnClickListener>> rightButtons = new ArrayList<>();
    private View titleView;
    private String title;
    private boolean titleBarShown = true;
    /**
     * Kept apart from titleBarShown, so a page hiding or showing the bar cannot show a bar the
     * screen turned off.
     */
    private int titleBarVisibility = View.VISIBLE;
    private View.OnClickListener backClickListener;
    private boolean backEnabled = true;
    private int dividerVisibility = View.VISIBLE;
    /**
     * Null keeps the layout's own background; any int set here replaces it.
     */
    private Integer titleBarColor;
    /**
     * Zero means no colour was set, and the layout's text colour is kept.
     */
    private int titleTextColorId;
    private int titleStyle = Typeface.NORMAL;

    public static CommonTitleFragment newInstance(boolean showBack) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_BACK, showBack);
        CommonTitleFragment fragment = new CommonTitleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        titleView = inflater.inflate(R.layout.web_common_title, container, false);
        titleView.findViewById(R.id.web_title_back)
                .setVisibility(getArguments().getBoolean(ARG_SHOW_BACK) ? View.VISIBLE : View.GONE);
        apply();
        return titleView;
    }

    public void setTitle(String title) {
        this.title = title;
        apply();
    }

    /** Whether this screen has a title bar at all. */
    public void setTitleBarShown(boolean shown) {
        titleBarShown = shown;
        apply();
    }

    /** Hides (View.GONE) or shows (View.VISIBLE) the bar, if the screen has one. */
    public void setTitleBarVisibility(int visibility) {
        titleBarVisibility = visibility;
        apply();
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backClickListener = listener;
        apply();
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
        apply();
    }

    public void setDividerVisibility(int visibility) {
        dividerVisibility = visibility;
        apply();
    }

    public void setTitleBarColor(int colorValue) {
        titleBarColor = colorValue;
        apply();
    }

    /** A colour resource id for the title text. */
    public void setTitleTextColor(int colorId) {
        titleTextColorId = colorId;
        apply();
    }

    /** A Typeface style (NORMAL, BOLD, ITALIC, BOLD_ITALIC) for the title text. */
    public void setTitleStyle(int style) {
        titleStyle = style;
        apply();
    }

    public void addRightButton(RightBtnInfo info, View.OnClickListener listener) {
        rightButtons.add(new Pair<>(info, listener));
        apply();
    }

    private void apply() {
        if (titleView == null) {
            return;
        }
        // The bar shows only if both flags allow it. titleBarShown false, or any visibility other
        // than VISIBLE such as INVISIBLE, gives GONE.
        titleView.setVisibility(titleBarShown && titleBarVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        if (titleBarColor != null) {
            titleView.setBackgroundColor(titleBarColor);
        }
        View back = titleView.findViewById(R.id.web_title_back);
        // A null listener leaves the back button without a click action.
        back.setOnClickListener(backClickListener);
        back.setEnabled(backEnabled);
        TextView titleText = titleView.findViewById(R.id.web_title_text);
        titleText.setText(title);
        // A null typeface keeps the text's current family and applies only the style.
        titleText.setTypeface(null, titleStyle);
        // Resource ids are positive, so the default 0 skips this and keeps the layout colour. A
        // colour once set stays on the view if the id later goes back to 0.
        if (titleTextColorId > 0) {
            titleText.setTextColor(getResources().getColor(titleTextColorId));
        }
        titleView.findViewById(R.id.web_title_divider).setVisibility(dividerVisibility);
        LinearLayout right = titleView.findViewById(R.id.web_title_right);
        // Cleared first, so repeated applies do not add each button again.
        right.removeAllViews();
        for (Pair<RightBtnInfo, View.OnClickListener> button : rightButtons) {
            right.addView(createRightButton(button.first, button.second));
        }
    }

    private TextView createRightButton(RightBtnInfo info, View.OnClickListener listener) {
        // Inflated with no parent, so the layout params are set by hand below.
        TextView button = (TextView) getLayoutInflater().inflate(R.layout.web_title_right_button, null);
        button.setText(info.title);
        // A colour of 0 keeps the layout's text colour.
        if (info.color != 0) {
            button.setTextColor(info.color);
        }
        button.setEnabled(info.enable);
        // Disabled buttons are drawn at 40% opacity.
        button.setAlpha(info.enable ? 1f : 0.4f);
        button.setVisibility(info.hidden ? View.GONE : View.VISIBLE);
        button.setOnClickListener(listener);
        // A width of 0 wraps the content; any other width is taken as pixels. The height fills the
        // bar.
        button.setLayoutParams(new LinearLayout.LayoutParams(
                info.width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : info.width,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }
}
