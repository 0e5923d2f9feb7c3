/*
 * Shows a test payment screen: it describes the order passed in the launching Intent and asks for
 * a callback address. That address is merged into a URL template to build `data`, which is shown
 * on screen and saved to app-private storage. From there the user can request the URL, copy it, or
 * close the screen. A successful "ok" response or the close button is reported through the pay
 * callback held by `FASTACCESSChannelInterfaceImpl.hcii`, and then the activity finishes.
 */
package com.belrevex.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.SysUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FastAccessNotifyActivity extends Activity {
	
	/**
	 * Created in onCreate and placed in the address dialog; the commit listener reads its text.
	 */
	private EditText mEtNotifyUrl = null;
	private TextView textView2;
	private String fileName = "notify.txt";
	/**
	 * Final callback URL, assigned only by the commit listener. The dialog cannot be cancelled and
	 * reopens on empty input, so the buttons below it are used only after this is set.
	 */
	private String data;
	
	/**
	 * Handles the positive button of the address dialog: it builds `data`, displays it and
	 * persists it.
	 */
	private DialogInterface.OnClickListener mNotifyUrlCommitListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(final DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				String notifyUrl = mEtNotifyUrl.getText().toString().trim();
				if (!TextUtils.isEmpty(notifyUrl)) {
					if (!notifyUrl.startsWith("http://")) {
						notifyUrl = "http://" + notifyUrl;
					}
					// Every literal occurrence of "notifyUrl" in the "data" extra is replaced with
					// the entered address.
					data = getIntent().getStringExtra("data").replace("notifyUrl", notifyUrl);
					textView2.setText(data);
					writeFile(data);
				} else {
					// 地址为空时再次弹出输入框（点击后对话框会先关闭）
					textView2.post(new Runnable() {
						@Override
						public void run() {
							((AlertDialog) dialog).show();
						}
					});
				}
			}
		}
	};

	/**
	 * Converts density-independent pixels to whole pixels for the given context; the cast
	 * truncates the result.
	 */
	private int dipToPx(float dip, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, context.getResources().getDisplayMetrics());
	}

	/**
	 * Same conversion for scale-independent pixels, using this activity's own display metrics.
	 */
	private int spToPx(float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				getResources().getDisplayMetrics());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysUtil.setFuLLScreen(this);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		String jsonStr = getIntent().getStringExtra("payParams");
		
		// If the params are null or have no item id, the id label, id text, extend label and
		// message all stay empty. The matching spans below then cover zero characters.
		PayParams payParams = JSON.parseObject(jsonStr, PayParams.class);
		String itemIdLabel = "";
		String itemIdText = "";
		String extendLabel = "";
		StringBuilder msg = new StringBuilder();
		String tempCurrency = "";
		if (null != payParams && !TextUtils.isEmpty(payParams.getItemId())) {
			itemIdLabel = "产品ID（海外版必审核）：";
			itemIdText = payParams.getItemId() + "\n";
			extendLabel = "\n扩展信息：";
			
			// The currency, when present, is listed in the message and also replaces "￥" as the
			// price symbol.
			tempCurrency = payParams.getExtendParam("currency");
			if (!TextUtils.isEmpty(tempCurrency)) {
				msg.append("币种=").append(tempCurrency).append(",\n    ");
			}
			
			String payType = payParams.getExtendParam("payType");
			if (!TextUtils.isEmpty(payType)) {
				// A missing payType produces the same text as "1"; any other non-empty value is
				// labelled as an error.
				if ("1".equals(payType)) {
					msg.append("支付方式=钱包,").append("\n    ");
				} else if ("2".equals(payType)) {
					msg.append("支付方式=钱点卡短代类,").append("\n    ");
				} else {
					msg.append("支付方式错误,").append("\n    ");
				}
			} else {
				msg.append("支付方式=钱包,").append("\n    ");
			}
			
			String isSupportThirdPayment = payParams.getExtendParam("isSupportThirdPayment");
			// Only the exact string "false" hides third-party payment; a missing or other value
			// shows "true".
			if ("false".equals(isSupportThirdPayment)) {
				msg.append("显示第三方支付=false");
			} else {
				msg.append("显示第三方支付=true");
			}
		}
		
		String itemName = getIntent().getStringExtra("itemName");
		String symbol = TextUtils.isEmpty(tempCurrency) ? "￥" : tempCurrency;
		// The amount extra is treated as an integer in hundredths. For example, 1999 becomes
		// 19.99f and shows as "￥19.99", or "USD19.99" when currency is "USD". A value of 100
		// prints as "1.0".
		float price = getIntent().getIntExtra("amount", 0)/100f;
		String amount = symbol+price;
		String notifyUrl = getIntent().getStringExtra("NOTIFY_URL_KEY");
		SpannableStringBuilder spannableString = new SpannableStringBuilder(itemIdLabel + itemIdText + "产品名称：" + itemName
				+ "\n支付金额：" + amount + extendLabel + msg
				+ "\n1、默认产品密钥为：aaabbbccc\n2、下面地址默认也会存放在手机根目录的notifyUrl.txt文件中");
		
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan grey = new ForegroundColorSpan(0xFF3F3F3F);
		ForegroundColorSpan blue = new ForegroundColorSpan(Color.BLUE);
		ForegroundColorSpan orange = new ForegroundColorSpan(0xFFE58C37);
		
	    // Each offset below adds the length of one piece, in the same order those pieces are
	    // concatenated above. Any change to the text must be mirrored here, or the colours will
	    // land on the wrong characters.
	    int start = itemIdLabel.length();
		spannableString.setSpan(grey, 0, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
	    int itemId_end = start + itemIdText.length();
		spannableString.setSpan(redSpan, start, itemId_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
	    int itemName_prefix_start = itemId_end + "产品名称：".length();
		// `CharacterStyle.wrap` makes a new span object each time. Setting an object that is
		// already attached would move it rather than add a second coloured range.
		spannableString.setSpan(CharacterStyle.wrap(grey), itemId_end, itemName_prefix_start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
	    int itemName_end = itemName_prefix_start + itemName.length();
		spannableString.setSpan(blue, itemName_prefix_start, itemName_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
	    int amount_prefix_start = itemName_end + "\n支付金额：".length();
		spannableString.setSpan(CharacterStyle.wrap(grey), itemName_end, amount_prefix_start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
	    int amount_end = amount_prefix_start + amount.length();
		spannableString.setSpan(orange, amount_prefix_start, amount_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		int msg_prefix_start = amount_end + extendLabel.length();
		spannableString.setSpan(CharacterStyle.wrap(grey), amount_end, msg_prefix_start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		int msg_end = msg_prefix_start + msg.toString().length();
		spannableString.setSpan(CharacterStyle.wrap(orange), msg_prefix_start, msg_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

	    int secreKey_prefix_start = msg_end + "\n1、默认产品密钥为：".length();
		spannableString.setSpan(CharacterStyle.wrap(grey), msg_end, secreKey_prefix_start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

	    int secreKey_end = secreKey_prefix_start + "aaabbbccc".length();
		spannableString.setSpan(CharacterStyle.wrap(redSpan), secreKey_prefix_start, secreKey_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

	    int sub_start = secreKey_end + "\n2、下面地址默认也会存放在手机根目录的notifyUrl.txt文件中".length();
		spannableString.setSpan(CharacterStyle.wrap(grey), secreKey_end, sub_start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		TextView textView = new TextView(this);
		textView.setBackgroundColor(Color.WHITE);
		textView.setText(spannableString);
		textView.setTextColor(0xFF3F3F3F);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setPadding(spToPx(7), spToPx(7), 0, spToPx(7));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, unlike the dp-converted margins used for the buttons.
		lp1.setMargins(15, 62, 15, 0);
		layout.addView(textView, lp1);

		textView2 = new TextView(this);
		textView2.setBackgroundColor(Color.WHITE);
		textView2.setTextColor(0xFF3F3F3F);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView2.setPadding(spToPx(7), spToPx(7), 0, spToPx(7));
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(15, 15, 15, 0);
		layout.addView(textView2, lp2);
		

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		
		Button visit = new Button(this);
		visit.setText("直接访问");
		visit.setGravity(Gravity.CENTER);
		visit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		visit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Issues a request to the full `data` URL on the HttpTask executor and handles the
                // reply in `getMsg`.
                final Activity context = FastAccessNotifyActivity.this;
                HttpTask httpTask = new HttpTask(context, new AsyncHttpResponse() {
					
					@Override
					public void getMsg(int code, String msgStr) {
						// A code other than 1, a null body, or a connection-failure message is all
						// reported as a timeout toast.
						if (code != 1 || null == msgStr || msgStr.startsWith("failed to connect to")) {
							Toast.makeText(FastAccessNotifyActivity.this, "请求超时，请稍后再试！", Toast.LENGTH_LONG)
					        .show();
							return;
						}
						Toast.makeText(FastAccessNotifyActivity.this, msgStr, Toast.LENGTH_SHORT).show();
						
						// Only a body of "ok", ignoring case, counts as success: it reports
						// success with an empty string and closes. Any other body is just shown in
						// the toast.
						if ("ok".equalsIgnoreCase(msgStr)) {
							FASTACCESSChannelInterfaceImpl.hcii.getPayCallback().onSuccess("");
							finish();
						}
						
					}
				});
                httpTask.setUrl(data).executeOnHttpTaskExecutor();
			}
		});
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				dipToPx(100, this), LinearLayout.LayoutParams.WRAP_CONTENT);
		lp3.setMargins(dipToPx(2, this), dipToPx(2, this), dipToPx(2, this),
				dipToPx(2, this));
		buttons.addView(visit, lp3);
		
		Button copy = new Button(this);
		copy.setText("复制地址");
		copy.setGravity(Gravity.CENTER);
		copy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the complete built URL, including its query, to the clipboard.
				cmb.setText(data);  
                Toast.makeText(FastAccessNotifyActivity.this, "成功复制到剪切板！", Toast.LENGTH_SHORT).show();
			}
		});
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				dipToPx(100, this), LinearLayout.LayoutParams.WRAP_CONTENT);
		lp4.setMargins(dipToPx(2, this), dipToPx(2, this), dipToPx(2, this),
				dipToPx(2, this));
		buttons.addView(copy, lp4);

		Button close = new Button(this);
		close.setText("关闭");
		close.setGravity(Gravity.CENTER);
		close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Closing always reports failure with "Pay Cancel" before finishing.
			    FASTACCESSChannelInterfaceImpl.hcii.getPayCallback().onFail("Pay Cancel");
				finish();
			}
		});
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
				dipToPx(100, this), LinearLayout.LayoutParams.WRAP_CONTENT);
		lp5.setMargins(dipToPx(2, this), dipToPx(2, this), dipToPx(2, this),
				dipToPx(2, this));
		buttons.addView(close, lp5);

		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(buttons, lp6);

		ViewGroup.LayoutParams lp7 = new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout, lp7);
		this.setContentView(scroll, lp7);
		

		// Pre-fill order matters: the Intent's address is set first, then a saved file, if any,
		// overwrites it.
		mEtNotifyUrl = new EditText(this);
		mEtNotifyUrl.setHint("这里输入回调地址(由游戏服务端开发提供)");
		if (!TextUtils.isEmpty(notifyUrl)) {
			mEtNotifyUrl.setText(notifyUrl);
		}
		String url = readFile();
		if (null != url) {
			mEtNotifyUrl.setText(url.split("\\?")[0]);
		}
		
		new AlertDialog.Builder(this).setTitle("请输入回调地址(由游戏服务端开发提供)").setCancelable(false)
				.setView(mEtNotifyUrl).setPositiveButton("Commit", mNotifyUrlCommitListener)
				.show();
	}
	
	/**
	 * Writes to the app's private files directory, replacing earlier content. Errors are printed
	 * and otherwise ignored, so the screen works even if saving fails.
	 */
	private void writeFile(String content) {

		FileOutputStream fos = null;
		try {
			fos = openFileOutput(fileName, MODE_PRIVATE);
			fos.write(content.getBytes());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != fos) {
					fos.close();
				}
			} catch (Exception e2) {}
		}
	}

	/**
	 * Returns the saved URL, or null when the file does not exist yet or reading fails.
	 */
	public String readFile() {
		FileInputStream fis = null;
		try {
			StringBuilder sb = new StringBuilder();
			byte[] buff = new byte[100];
			fis = openFileInput(fileName);
			int temp = 0;
			// Reads in 100-byte chunks and decodes each chunk separately with the platform default
			// charset.
			while ((temp = fis.read(buff)) != -1) {
				sb.append(new String(buff, 0, temp));
			}
			return sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != fis) {
					fis.close();
				}
			} catch (Exception e2) {}
		}
		return null;
	}
	
}
