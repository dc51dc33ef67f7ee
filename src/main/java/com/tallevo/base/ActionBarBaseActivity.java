/*
 * Wraps any content view a subclass sets inside a shared layout that has a back button and a title
 * bar. Both setContentView overloads end in setContentView(View). That method installs the shared
 * layout, looks up its views, wires them, then adds the subclass's view into the frame. The title
 * comes from the intent extra keyed by TITLE, or later from setTitleText.
 */
package com.tallevo.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ActionBarBaseActivity extends BaseActivity {
    public static final String TITLE = "Title";
    private TextView title_tv;
    private ImageView img_back;
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ActionBar_Activity);
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(View.inflate(this, layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(View.inflate(this, R.layout.theme_activity, null));
        container = findViewById(R.id.activity_base_frame);
        img_back = findViewById(R.id.img_back);
        title_tv = findViewById(R.id.title_tv);
        // Must run after the lookups above, since it uses img_back and title_tv.
        initSetting();
        // Content fills the frame both ways.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(view, params);
    }

    private void initSetting(){
        img_back.setOnClickListener((v) -> onBackPressed());

        String title;
        // The extra is applied only when it is non-null and non-empty; otherwise the title the
        // layout defines stays.
        if(!TextUtils.isEmpty(title = super.getIntent().getStringExtra(TITLE))){
            setTitleText(title);
        }
    }

    /**
     * Takes a string resource id as an Integer, or a CharSequence; any other type is silently
     * ignored. The update is posted to title_tv's message queue.
     */
    protected void setTitleText(Object text) {
        title_tv.post(() -> {
            if (text instanceof Integer) {
                title_tv.setText((Integer) text);
                return;
            }
            if (text instanceof CharSequence) {
                title_tv.setText((CharSequence) text);
            }
        });
    }

    /**
     * title_tv is set only by setContentView, so calling this earlier throws NullPointerException.
     */
    protected String getTitleText(){
        return title_tv.getText().toString();
    }

    protected void setBackBtnImage(int resId) {
        img_back.setImageResource(resId);
    }
}
