/*
 * Runs one guessing question at a time. It shows the question image, a 27-key on-screen keyboard
 * that types up to four characters, and Submit and Next buttons that swap places. The starting
 * question index comes from the big_level and small_level extras as (big - 1) * 50 + small, and
 * Next advances the index, small level and big level together. A correct answer or a used tip
 * raises the passed level in App, and a first-time correct answer also adds one yuanbao. onPause
 * writes all counters back through App.saveAll. A Handler drives the right/wrong mark: it fades
 * in, waits 1.5 s, then fades out.
 */
package com.tds.chengyuguess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tds.chengyuguess.keyboard.KeyboardAdapter;
import com.tds.chengyuguess.keyboard.KeyboardLetter;
import com.tds.chengyuguess.keyboard.KeyboardProp;
import com.tds.chengyuguess.question.Question;
import com.tds.chengyuguess.question.QuestionsProvider;
import com.tds.chengyuguess.sound.SoundPlayer;
import com.tds.conca.AdView;

import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends Activity implements View.OnClickListener {

	/**
	 * These are Handler message codes for fading the right/wrong mark in and out.
	 */
	private static final int CHECK_ALPHA_IN = 1;
	private static final int CHECK_ALPHA_OUT = 2;
	/**
	 * bigLevel is 1-based when it comes from the extras. smallLevel is the 0-based position inside
	 * a big level of 50 questions.
	 */
	private int bigLevel = 0;
	private int smallLevel = 0;
	private ImageView mCheckView;
	private Handler mHandler;
	private Animation alphaIn;
	private Animation alphaOut;
	private ImageView mQuestionView;
	private Question mQuestion;
	private GridView mRowFirst;
	private GridView mRowSecond;
	private GridView mRowThird;
	private TextView mUseTip;
	private TextView mInputView;
	/**
	 * Global question index, which is passed to QuestionsProvider.get.
	 */
	private int curId = 0;
	/**
	 * Question curId counts as passed once passedLevel is greater than curId.
	 */
	private int passedLevel = 0;
	private Button mSubmit;
	private Button mNext;
	private TextView mLevel;
	private SoundPlayer mSoundPlayer;
	private int tipsCount = 0;
	private int yuanbaoCount = 0;
	/**
	 * Set to false by the first sound after it has played on its background thread.
	 */
	private boolean isFirstTimeToPlaySound = true;
	private List<KeyboardLetter> mKeyboardLetters;
	private int letterCount = 26; // in the end,it is Back_Key
	/**
	 * Index letterCount (26) of this array holds the back key's value, which the letter click
	 * handler compares against.
	 */
	private String[] letters = KeyboardProp.QWERTY;
	private int[] letterBgRes = KeyboardProp.BACKGROUND_RES;
	private App mApp;
	private static final String TAG = PlayActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_play);
		init();
		initAdView();
	}

	private void initAdView() {
		LinearLayout layout = new LinearLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		this.addContentView(layout, params);
		AdView adView = new AdView(this, layout);
		adView.DisplayAd();
	}

	private void initLevelData() {
		passedLevel = mApp.getPassedLevel();
		tipsCount = mApp.getTipsCount();
		yuanbaoCount = mApp.getYuanbaoCount();
		// 确定当前是在哪一个关卡
		Intent i = getIntent();
		// Without a "from" extra, the fields keep their defaults, so curId stays 0 and the label
		// reads "0 - 1".
		if (i.getStringExtra("from") != null) {
			// For example, big_level 2 with small_level 3 gives curId (2 - 1) * 50 + 3 = 53.
			bigLevel = i.getIntExtra("big_level", 1);
			smallLevel = i.getIntExtra("small_level", 0);
			// 应该到第几题了？
			curId = (bigLevel - 1) * 50 + smallLevel;
		}
	}

	private void initAnimation() {
		alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		// fillAfter keeps the mark fully shown after the fade-in, until the delayed fade-out
		// replaces it.
		alphaIn.setFillAfter(true);
		alphaIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the fade-in ends, a CHECK_ALPHA_OUT message is sent 1500 ms later.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(CHECK_ALPHA_OUT);
					}
				}, 1500);
			}
		});

		alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		alphaOut.setFillAfter(true);
	}

	private void initQuestionView() {

		// The question's ask string is resolved as a drawable name in this package. getIdentifier
		// returns 0 when no drawable has that name.
		mQuestion = QuestionsProvider.getInstance().get(curId);
		if (mQuestionView == null) {
			mQuestionView = (ImageView) findViewById(R.id.showQuestion);
		}
		mQuestionView
				.setImageResource(getResources().getIdentifier(
						mQuestion.getAsk(), "drawable",
						PlayActivity.class.getPackage().getName()));
	}

	private void init() {
		mApp = (App) getApplication();
		initLevelData();
		mSoundPlayer = new SoundPlayer(this);
		initKeyBoardLetters();
		initViews();
		initQuestionView();
		initAnimation();
		// Created after initAnimation, but before any fade-in can end, so the listener always
		// finds mHandler set.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CHECK_ALPHA_IN:
					// Discards queued duplicates, so several quick submits start the fade only for
					// the message being handled.
					removeMessages(CHECK_ALPHA_IN);
					mCheckView.startAnimation(alphaIn);
					break;

				case CHECK_ALPHA_OUT:
					removeMessages(CHECK_ALPHA_OUT);
					mCheckView.startAnimation(alphaOut);
					break;

				default:
					super.handleMessage(msg);
					break;
				}
			}
		};
	}

	/**
	 * Builds letterCount + 1 = 27 keys with the back key at index 26. KeyboardProp.QWERTY and
	 * BACKGROUND_RES therefore need at least 27 entries.
	 */
	private void initKeyBoardLetters() {
		mKeyboardLetters = new ArrayList<KeyboardLetter>(letterCount);
		KeyboardLetter letter;
		for (int i = 0; i < letterCount + 1; i++) {
			letter = new KeyboardLetter();
			letter.setDrawableRes(letterBgRes[i]);
			letter.setValue(letters[i]);
			mKeyboardLetters.add(letter);
		}
	}

	private void initViews() {
		this.findViewById(R.id.next).setOnClickListener(this);
		mLevel = (TextView) findViewById(R.id.level);
		// Shows a 1-based question number. For example, big 2 with small 0 shows "2 - 1".
		mLevel.setText(bigLevel + " - " + (smallLevel + 1));

		mUseTip = (TextView) findViewById(R.id.useTip);
		mUseTip.setText("" + tipsCount);
		mUseTip.setOnClickListener(this);
		this.findViewById(R.id.img_use_tip).setOnClickListener(this);
		mSubmit = (Button) findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
		mNext = (Button) findViewById(R.id.next);
		mNext.setOnClickListener(this);

		mCheckView = (ImageView) findViewById(R.id.check);
		mInputView = (TextView) findViewById(R.id.showInput);
		mQuestionView = (ImageView) findViewById(R.id.showQuestion);
		mRowFirst = (GridView) findViewById(R.id.keyboard);
		// The 27 keys are split 10/9/8 across three rows as indices 0-9, 10-18 and 19-26, with the
		// back key last.
		mRowFirst.setAdapter(new KeyboardAdapter(this, mKeyboardLetters
				.subList(0, 10), mOnLetterClick));

		mRowSecond = (GridView) findViewById(R.id.row_second);
		mRowSecond.setAdapter(new KeyboardAdapter(this, mKeyboardLetters
				.subList(10, 19), mOnLetterClick));

		mRowThird = (GridView) findViewById(R.id.row_third);
		mRowThird.setAdapter(new KeyboardAdapter(this, mKeyboardLetters
				.subList(19, mKeyboardLetters.size()), mOnLetterClick));
	}

	/**
	 * onSubmit and onNext call this in turn. onUseTips sets the pair directly to Next-visible, so
	 * the later toggle in onNext shows Submit again.
	 */
	private void toggleVisibilityOfSubmitAndNext() {
		if (mSubmit.getVisibility() == View.VISIBLE) {
			mSubmit.setVisibility(View.INVISIBLE);
			mNext.setVisibility(View.VISIBLE);
		} else {
			mSubmit.setVisibility(View.VISIBLE);
			mNext.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Updates App and commits only the yuanbao key right away.
	 */
	private void addYuanbao() {
		yuanbaoCount++;
		mApp.setYuanbaoCount(yuanbaoCount);
		mApp.saveYuanbaoCount();
	}

	private void onSubmit() {

		final String input = mInputView.getText().toString();
		final String answer = mQuestion.getLetter();
		// onNext hides the mark, so it is shown again before it fades in.
		mCheckView.setVisibility(View.VISIBLE);

		// The comparison ignores case, so "abcd" matches "ABCD".
		if (input.equalsIgnoreCase(answer)) {
			// 正确的情况
			mCheckView.setImageResource(R.drawable.right);
			// Only a first solve raises progress. With passedLevel 10, solving curId 10 sets it to
			// 11 and adds a yuanbao, while re-solving curId 5 changes neither.
			if (curId + 1 > passedLevel) { // 如果不是重复闯关而且是第一次解锁
				passedLevel = curId + 1;
				mApp.setPassedLevel(passedLevel);
				addYuanbao();
			}
			showRightAnswer();
			toggleVisibilityOfSubmitAndNext();
		} else {
			mSoundPlayer.play(R.raw.wrong);
			mCheckView.setImageResource(R.drawable.wrong);
		}

		// Sent for both outcomes, so either mark fades in and then out.
		mHandler.sendEmptyMessage(CHECK_ALPHA_IN);
	}

	/**
	 * 移到下一题
	 */
	private void onNext() {
		// 移到下一关
		mCheckView.setVisibility(View.INVISIBLE);

		// curId advances before the bounds check. At curId 299, Next makes it 300, which is over
		// MAX_LEVEL - 1, so only the toast shows and the screen keeps the last question.
		curId++;
		if (curId > App.MAX_LEVEL - 1) {
			Toast.makeText(PlayActivity.this, R.string.passed_all,
					Toast.LENGTH_LONG).show();
		} else {
			smallLevel++;
			// A big level holds 50 questions, so small level 49 rolls over to 0 and bigLevel
			// increases. At big level 6 or above, the rollover returns early with the finished
			// toast.
			if (smallLevel == 50) {
				smallLevel = 0;
				if (bigLevel >= 6) {
					Toast.makeText(PlayActivity.this, R.string.passed_all,
							Toast.LENGTH_LONG).show();
					return;
				}
				bigLevel++;
				mLevel.setText(bigLevel + " - " + (smallLevel + 1));
			} else {
				mLevel.setText(bigLevel + " - " + (smallLevel + 1));
			}
			toggleVisibilityOfSubmitAndNext();
			mInputView.setText("");
			initQuestionView();
		}
	}

	private void onUseTips() {

		// With no tips left, a dialog offers to open ShopActivity instead of revealing the answer.
		if (tipsCount < 1) {
			Dialog mDialog = new AlertDialog.Builder(this)
					.setMessage(R.string.dialog_msg)
					.setTitle(R.string.dialog_title)
					.setNegativeButton(R.string.dialog_no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton(R.string.dialog_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = new Intent(PlayActivity.this,
											ShopActivity.class);
									startActivity(i);
								}
							}).create();
			mDialog.show();
		} else {
			// Reveals the answer without a submit, so no yuanbao is earned, but the question still
			// counts as passed.
			tipsCount--;
			showRightAnswer();
			mSubmit.setVisibility(View.INVISIBLE);
			mNext.setVisibility(View.VISIBLE);
			mUseTip.setText("" + tipsCount);

			// Only the tip count is committed here. The raised passed level reaches storage when
			// onPause calls saveAll.
			mApp.setTipsCount(tipsCount);
			mApp.saveTipsCount();

			if (curId + 1 > passedLevel) { // 如果不是重复闯关
				passedLevel = curId + 1;
				mApp.setPassedLevel(passedLevel);
			}
		}
	}

	private void showRightAnswer() {
		play(R.raw.right);
		mInputView.setText(mQuestion.getAnswer());
	}

	/**
	 * 播放音效
	 */
	private void play(final int id) {
		// The first sound plays on a new thread. Once the flag is cleared, later sounds play on
		// the calling thread.
		if (isFirstTimeToPlaySound) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mSoundPlayer.play(id);
					isFirstTimeToPlaySound = false;
				}
			}).start();
		} else {
			mSoundPlayer.play(id);
		}
	}

	private View.OnClickListener mOnLetterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			play(R.raw.click);
			KeyboardLetter letter = (KeyboardLetter) v.getTag();
			// The back key is recognised by its value, letters[letterCount]. Any other key
			// appends its letter while the input is under 4 characters.
			if (letter.getValue().equalsIgnoreCase(
					letters[letterCount])) { // this is back key
				// delete one char
				onBackLetterClick();
			} else {
				// Input is capped at four characters, and further letter presses are ignored.
				if (mInputView.getText().length() < 4)
					mInputView.append(letter.getValue());
			}
		}
	};

	private void onBackLetterClick() {
		CharSequence chars = mInputView.getText();
		int length = chars.length();
		// Removes the last character. An empty input is left unchanged.
		if (length > 0) {
			mInputView.setText(chars.subSequence(0, length - 1));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen directly, and onPause then saves the counters.
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SoundPlayer that init created.
		mSoundPlayer.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pushes this screen's copies back into App and commits all three, so changes made here
		// reach storage.
		mApp.setPassedLevel(passedLevel);
		mApp.setTipsCount(tipsCount);
		mApp.setYuanbaoCount(yuanbaoCount);
		mApp.saveAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the tip and yuanbao counts from App, since they may have changed while this
		// screen was paused. passedLevel is not re-read.
		tipsCount = mApp.getTipsCount();
		yuanbaoCount = mApp.getYuanbaoCount();
		if (mUseTip != null) {
			mUseTip.setText("" + tipsCount);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			onNext();
			break;
		case R.id.submit:
			onSubmit();
			break;
		// The tip image and the tip count text both use a tip.
		case R.id.img_use_tip:
		case R.id.useTip:
			onUseTips();
			break;
		default:
			break;
		}
	}
}
