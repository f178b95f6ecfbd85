/*
 * Shows clipboard text handed in through the fragment arguments and offers actions on it. The left
 * button submits the text as input to the hosting float-window dialog, the middle button opens a
 * result screen with a web search URL built from it, and tapping the text area opens an editor.
 * onCreateView runs initViews before setClickListeners because the listeners are attached to the
 * views that initViews finds.
 */
package com.rallerio.feature.floatWindow.clipboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.feature.floatWindow.activity.FloatWindowDialogActivity;
import com.rallerio.view.Activity.WordInputActivity;
import com.rallerio.view.Activity.QRCodeResultActivity;

public class ClipboardFragment extends Fragment implements View.OnClickListener {
	private Button leftButton;
	private Button middleButton;
	private Button rightButton;
	private RelativeLayout contentLayout;
	private TextView clipText;
	/**
	 * Read once from the arguments in initViews, then read by each click branch.
	 */
	private String clipContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle sIs) {
		View rootView = inflater.inflate(R.layout.fragment_main, container, false);
		initViews(rootView);
		setClickListeners();
		return rootView;
	}

	private void initViews(View rootView){
		clipText = (TextView) rootView.findViewById(R.id.text_clip_content);
		// The arguments must carry the key clip_content, and the text view is filled only when
		// that value is non-empty.
		clipContent=getArguments().getString("clip_content");
		if (!TextUtils.isEmpty(clipContent)){
			clipText.setText(clipContent);
		}
		leftButton = (Button) rootView.findViewById(R.id.button_left);
		middleButton=(Button) rootView.findViewById(R.id.button_middle);
		rightButton=(Button) rootView.findViewById(R.id.button_right);
		contentLayout=(RelativeLayout) rootView.findViewById(R.id.rl_content);
	}

	private void setClickListeners(){
		leftButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent= new Intent();
		switch (v.getId()) {
			case R.id.button_left:
				((MainApplication) getActivity().getApplication()).setLatitude(System.currentTimeMillis());
				// Text of only spaces trims to empty and is ignored. Otherwise the host must be a
				// FloatWindowDialogActivity, or the cast throws ClassCastException; speaking is
				// switched on before the text is submitted.
				if (!TextUtils.isEmpty(clipContent.trim())){

					FloatWindowDialogActivity activity = (FloatWindowDialogActivity) getActivity();
					activity.speaker.setSpeaking(true);
					activity.submitInput(clipContent);
				}
				break;
			case R.id.button_middle:
				// Example: the clip text " rain " becomes the query "rain" appended to the search
				// URL. Blank text shows a toast instead.
				if (! TextUtils.isEmpty(clipContent.trim())){
					intent.setClass(getActivity(), QRCodeResultActivity.class);
					intent.putExtra("result","https://www.baidu.com/s?wd="+clipContent.trim());
					getActivity().startActivity(intent);
				}else{
					Toast.makeText(getActivity().getApplicationContext(),"请输入需要搜索的内容",Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.rl_content:
				//修改
				intent.setClass(getActivity(), WordInputActivity.class);
				intent.putExtra("clip_content",clipContent);
				// The call goes through the activity, so the result with request code 4 reaches
				// the activity's onActivityResult and not this fragment's.
				getActivity().startActivityForResult(intent,4);
				break;

			// Ids with no case, the right button's among them, do nothing.
			default:
				break;
		}
	}

}
