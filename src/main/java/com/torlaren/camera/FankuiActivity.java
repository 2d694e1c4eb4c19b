/*
 * Collects user feedback from a text box plus phone and email fields. The text length drives a
 * character counter and the submit button's enabled state and color. Releasing the button runs
 * submitFeedback, which rejects text under 10 characters. Otherwise it sends all three values
 * through UmengEvents, shows a confirmation toast and closes the screen. ButterKnife.bind must run
 * before any bound field is touched.
 */
package com.torlaren.camera;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.StatusbarUtil;
import com.torlaren.camera.core.util.UmengEvents;

public class FankuiActivity extends AppCompatActivity implements TextWatcher {
    @BindView(R.id.feed_email)
    EditText emailText;
    @BindView(R.id.feed_text)
    EditText feedEditText;
    @BindView(R.id.feed_len_text)
    TextView feedTextLen;
    @BindView(R.id.feed_phone)
    EditText phoneText;
    @BindView(R.id.feed_commit)
    Button submit;

    /**
     * Rounded backgrounds built once in onCreate and swapped by onTextChanged: the primary color
     * while enabled, light gray while disabled.
     */
    private GradientDrawable enabledBackground,disabledBackground;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        StatusbarUtil.setLightStatusBar(this,true);
        findViewById(R.id.feed_back).setOnClickListener(view -> {
            finish();
        });
        feedEditText.addTextChangedListener(this);
        submit.setText("提交反馈");
        enabledBackground = new GradientDrawable();
        enabledBackground.setCornerRadius(10);
        enabledBackground.setColor(getResources().getColor(R.color.colorPrimary));
        disabledBackground = new GradientDrawable();
        disabledBackground.setCornerRadius(10);
        disabledBackground.setColor(getResources().getColor(R.color.lightgray));
        // The button starts gray. onTextChanged swaps the background only once the user edits the
        // text.
        submit.setBackground(disabledBackground);
        // Dim the button while pressed and submit on release
        submit.setOnTouchListener((view,motionEvent)->{
            int action = motionEvent.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN:{
                    view.getBackground().setAlpha(160);
                }
                break;
                case MotionEvent.ACTION_UP:{
                    view.getBackground().setAlpha(255);
                    submitFeedback();
                }
                break;
                // CANCEL restores full opacity without submitting, for example when a parent view
                // takes over the gesture.
                case MotionEvent.ACTION_CANCEL:{
                    view.getBackground().setAlpha(255);
                }
                break;
            }
            // Returning true consumes every event, so no separate click listener is involved. Each
            // ACTION_UP this listener receives calls submitFeedback, wherever the finger was
            // lifted.
            return true;
        });
    }

    /**
     * The length is checked again here because the touch listener calls this on every release. For
     * example, 9 characters shows the error toast and keeps the screen open, while 10 characters
     * passes.
     */
    private void submitFeedback(){
        // Same 10-character threshold as onTextChanged.
        if(feedEditText.getText().length()<10){
            AppUtils.showToast(this,"反馈内容长度不能少于10个字符");
            return;
        }
        String substring = feedEditText.getText().toString();
        // The whole feedback, with phone and email, goes into the event.
        UmengEvents.onFeedbackEvent(this,this.phoneText.getText().toString(),this.emailText.getText().toString(),substring);
        AppUtils.showToast(this,"您的反馈已提交");
        finish();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(editable!=null){
            // Shows the current length over 200, so 37 characters gives "37/200". This method only
            // displays the count and does not limit it.
            feedTextLen.setText(editable.length()+"/200");
        }
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Exactly 10 characters enables the button and switches it to the primary color. 9 or
        // fewer disables it and grays it out.
        if(charSequence.length()<10){
            submit.setEnabled(false);
            submit.setBackground(disabledBackground);
        }else{
            submit.setEnabled(true);
            submit.setBackground(enabledBackground);
        }
    }
}
