/*
 * Shows a list of received messages in which each "{img:name,data:...}" token stands for an
 * embedded image. getView turns each token into an inline picture: a file already saved under the
 * app's download folder on external storage is used if one exists, otherwise the Base64 data is
 * decoded and a download icon is drawn over it. Tapping an image either opens the saved file or
 * starts a download that runs on a background thread. The download reports progress through the
 * shared fields dialog, pb, cur_val, downloadedSize and totalSize, and showProgress must set these
 * up first. Row taps and long presses open dialogs for copying, sharing and deleting a message.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;
	private List<GcmMessage> data;
	ProgressBar pb;
	/**
	 * Fallback image width in pixels. getView replaces it with the screen width minus 60 before it
	 * scales any embedded image, so 500 stays only if the display lookup throws.
	 */
	private int width = 500;
	/**
	 * Mode letter from the constructor, compared case-insensitively. "M" shows the delete option
	 * and refreshes the list after a download finishes, while "H" and "N" hide the delete option.
	 */
	private String adaptview = "";
	/**
	 * Byte counters written by the download thread and read by the runnables it posts to the UI
	 * thread. downloadFile resets both to zero at its start.
	 */
	int downloadedSize = 0;
	int totalSize = 0;
	TextView cur_val;
	/**
	 * Progress dialog built by showProgress, which also sets pb and cur_val to views inside it.
	 * downloadFile and showError dismiss it, so showProgress has to run before each download
	 * starts.
	 */
	Dialog dialog;
	/**
	 * Text of the most recently tapped image message, with each embedded image replaced by "<Image
	 * n>".
	 */
	String messageText = "";

	public LazyAdapter(Activity a, LinkedList<GcmMessage> d, String adaptType) {

		activity = a;
		data = d;
		adaptview = adaptType;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, not the message. The message for a row is read from the list
	 * passed to the constructor.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reports whether a file with exactly this name exists in the download folder. The result
	 * holds the name once if the file is found and is empty otherwise, including when external
	 * storage is not mounted. Both folder levels are created first; mkdir just returns false when
	 * a folder already exists.
	 */
	private List<String> listValidFiles(final String filename) {
		List<String> filelis = new ArrayList<String>();
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();
			File mellatixNewFolder = new File(extStorageDirectoryMain
					+ "/MySalesCloud");
			mellatixNewFolder.mkdir();

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/MySalesCloud";
			File myNewFolder = new File(extStorageDirectory
					+ "/DownloadImages");
			myNewFolder.mkdir();

			File dir = new File(Environment.getExternalStorageDirectory()
					.toString() + "/MySalesCloud/DownloadImages");
			// The filter is used only for its side effect. It records a matching name and always
			// returns false, so the array that list() returns is empty and is ignored.
			dir.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {

					if (name.equals(filename)) {
						filelis.add(name);
						System.out.println("name=========" + name);
					}
					return false;
				}
			});

		}
		return filelis;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Rows are recycled, so every text and listener below is set again on each bind and
		// replaces the handlers left from the row's previous message.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row, null);
		LinearLayout rellay_listrow = (LinearLayout) vi
				.findViewById(R.id.rellay_listrow);
		TextView titleTV = (TextView) vi.findViewById(R.id.titleTxt);
		TextView messageTV = (TextView) vi.findViewById(R.id.messageTxt);
		TextView dateTimeTV = (TextView) vi.findViewById(R.id.arrivedTime);
		TextView senderTV = (TextView) vi.findViewById(R.id.senderTxt);
		final GcmMessage gcmMessage = data.get(position);
		titleTV.setText(gcmMessage.getTitle());
		// Only messages containing ",data:" go through image parsing; any other message is shown
		// as plain text.
		if (gcmMessage.getMessage().contains(",data:")) {

			String inp = "";
			String regex = "";
			String imageData = "";

			try {

				try {
					Display display = ((WindowManager) activity
							.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay();
					// For example, a 720-pixel-wide display gives a width of 660.
					width = display.getWidth() - 60;
				} catch (Exception ff) {
					ff.printStackTrace();
					System.out.println("width screen error");
				}

				inp = gcmMessage.getMessage();

				System.out.println("enter if {img==" + inp);

				// "." does not match a line break, so a match never spans lines. Both .*? are
				// reluctant, so each match ends at the first "}" after its "data:".
				regex = "\\{img:.*?,data:.*?\\}";

				Pattern pattern = Pattern.compile(regex);

				Matcher matcher = pattern.matcher(inp);

				int count = 0;
				List<String> base64List = new ArrayList<String>();
				List<String> imgnmlist = new ArrayList<String>();
				// Replace each embedded image with a numbered placeholder and keep its data and name
				while (matcher.find()) {

					System.out.println("count==" + count);
					System.out.println("data==" + matcher.group());

					String pat = matcher.group();

					// The match always ends with "}", so the data runs from just after "data:" up
					// to that last brace. For example, "Hi {img:a.jpg,data:XYZ} bye" yields data
					// "XYZ" and name "a.jpg", and inp becomes "Hi \n__0\n bye".
					imageData = pat.substring(pat.indexOf("data:") + 5,
							pat.lastIndexOf("}"));
					System.out.println("pat2==" + imageData);

					String placeholder = "__" + count;

					// Each match is put on its own line as "__0", "__1" and so on, in match order.
					// Index i in base64List and imgnmlist therefore belongs to placeholder "__i".
					inp = inp.replace(pat, '\n' + placeholder + '\n');

					System.out.println("inp==" + inp);

					base64List.add(imageData);

					String imgnm = pat.substring(pat.indexOf("{img:") + 5,
							pat.lastIndexOf(",data:")).trim();
					imgnmlist.add(imgnm);
					count++;
				}
				System.out.println("imgnmlist==" + imgnmlist);
				// Icon drawn over images that have not been downloaded yet, as a cue that tapping
				// will fetch them.
				Bitmap mBitmap = BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.downimg);

				SpannableStringBuilder builder = new SpannableStringBuilder(inp);

				for (int i = 0; i < base64List.size(); i++) {

					final String imgn = imgnmlist.get(i);

					System.out.println("imgname = " + imgnmlist.get(i));

					// A downloaded copy takes precedence over the embedded data for the same name.
					List<String> listimgnm = listValidFiles(imgn);

					String placeholder = "__" + i;
					if (listimgnm.size() > 0) {
						System.out.println("image found==" + listimgnm.get(0));

						Bitmap bmp = BitmapFactory.decodeFile(Environment
								.getExternalStorageDirectory().toString()
								+ "/MySalesCloud/DownloadImages/" + imgn);

						final float imgwidth = bmp.getWidth();
						final float imgheight = bmp.getHeight();

						System.out.println("imgwidth=" + imgwidth
								+ ", imgheight=" + imgheight);

						// Scales the saved image to the target width while keeping its aspect
						// ratio. For example, width 660 and a 330x200 file give scale 2.0 and
						// bounds of 660x400.
						final float scale = width / imgwidth;

						final int wid = (int) (imgwidth * scale);
						final int hig = (int) (imgheight * scale);

						System.out.println("scale = " + scale + ", wid = " + wid
								+ ", hig = " + hig);

						Drawable img = new BitmapDrawable(bmp);
						img.setBounds(0, 0, wid, hig);

						// The span covers three characters starting at the placeholder, such as
						// "__0", so that text is drawn as the image.
						builder.setSpan(new ImageSpan(img, DynamicDrawableSpan.ALIGN_BASELINE), inp.indexOf(placeholder),
								inp.indexOf(placeholder) + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					} else {
						byte[] decodedString = Base64.decode(base64List.get(i),
								Base64.DEFAULT);
						Bitmap decodedByte = BitmapFactory.decodeByteArray(
								decodedString, 0, decodedString.length);

						final int imgwidth = decodedByte.getWidth();
						final int imgheight = decodedByte.getHeight();

						System.out.println("imgwidth=" + imgwidth
								+ ", imgheight=" + imgheight);

						// Integer division keeps a whole-number factor. For example, width 660 and
						// a 300x200 image give scale 2, a 600x400 bitmap, and the icon's top-left
						// corner at (250,150).
						final int scale = width / imgwidth;

						int centerwidth = (imgwidth * scale / 2) - 50;
						int centerheight = (imgheight * scale / 2) - 50;
						System.out.println("width=" + width + ", scale=" + scale);
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedByte, imgwidth * scale, imgheight * scale, true);
						Bitmap bmOverlay = Bitmap.createBitmap(imgwidth
								* scale, imgheight * scale, Config.ARGB_8888);
						android.graphics.Canvas canvas = new android.graphics.Canvas(bmOverlay);
						
						canvas.drawBitmap(scaledBitmap, 0, 0, null);
						canvas.drawBitmap(mBitmap, centerwidth, centerheight, null);
						
						Drawable img = new BitmapDrawable(bmOverlay);
						
						img.setBounds(0, 0, bmOverlay.getWidth(), bmOverlay.getHeight());

						builder.setSpan(new ImageSpan(img, DynamicDrawableSpan.ALIGN_BASELINE), inp.indexOf(placeholder),
								inp.indexOf(placeholder) + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
				System.out.println("set image in text");
				
				  // Second pass: every image span in the text also gets a click handler over the
				  // same range.
				  final ImageSpan[] image_spans = builder.getSpans(0,
				  builder.length(), ImageSpan.class);
				 
				int c = 0;
				for (ImageSpan span : image_spans) {
					// dd is a per-iteration copy of c that the inner class can capture. It selects
					// the image name at the same index as the span's place in the order getSpans
					// returns.
					final int dd = c;
					final int start = builder.getSpanStart(span);
					final int end = builder.getSpanEnd(span);
					System.out.println("start==" + start);
					System.out.println("end==" + end);
					ClickableSpan click_span = new ClickableSpan() {
						@Override
						public void onClick(View widget) {

							System.out.println("click image in text==" + start
									+ ", img ===" + imgnmlist.get(dd));

							final String imgn = imgnmlist.get(dd);
							
							List<String> listimgnm = listValidFiles(imgn);
							if (listimgnm.size() > 0) {
								System.out
										.println("image found==" + listimgnm.get(0));
								final String ipath = Environment.getExternalStorageDirectory()
										.toString()
										+ "/MySalesCloud/DownloadImages/";
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.setDataAndType(
										Uri.parse("file://" + ipath
												+ listimgnm.get(0)),
										"image/*");
								activity.startActivity(intent);
							} else {
								// With mounted storage, the progress dialog is shown on the UI
								// thread before the download thread starts. When the download
								// finishes in mode "M", the list refreshes and getView then finds
								// the saved file.
								if (Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)) {
									String extStorageDirectoryMain = Environment
											.getExternalStorageDirectory()
											.toString();
									File mellatixNewFolder = new File(
											extStorageDirectoryMain
													+ "/MySalesCloud");
									mellatixNewFolder.mkdir();
									String extStorageDirectory = Environment
											.getExternalStorageDirectory()
											.toString()
											+ "/MySalesCloud";
									File myNewFolder = new File(extStorageDirectory
											+ "/DownloadImages");
									myNewFolder.mkdir();

									final String clientName = "mysalescloud";

									// The replace call applies to the path literal before it is
									// appended to the server base, so clientName ends up in the
									// path and the image name is appended after it.
									final String uniquePath = CustomHttpClient.MSG_SERVER + "/gcm/upload/<cli>/"
											.replace("<cli>", clientName);
									final String imgpathurl = uniquePath + imgn;

									showProgress(imgpathurl, imgn);

									new Thread(new Runnable() {
										public void run() {
											downloadFile(imgpathurl, imgn);
										}
									}).start();

								} else {

									// Without mounted storage the image cannot be saved, so it is
									// read into memory and shown in a full-screen dialog. The
									// toast is shown after that in every case.
									final String clientName = "mysalescloud";

									final String uniquePath = CustomHttpClient.MSG_SERVER + "/gcm/upload/<cli>/"
											.replace("<cli>", clientName);
									final String imgpathurl = uniquePath + imgn;

									URL myFileUrl = null;

									try {
										myFileUrl = new URL(imgpathurl);
									} catch (MalformedURLException e) {
										e.printStackTrace();
									}
									try {
										HttpURLConnection conn = (HttpURLConnection) myFileUrl
												.openConnection();
										conn.setDoInput(true);
										conn.connect();
										Bitmap bmImg = BitmapFactory
												.decodeStream(conn.getInputStream());

										final Dialog viewDialog112 = new Dialog(
												activity);
										viewDialog112.getWindow().setFlags(
												WindowManager.LayoutParams.FLAG_DIM_BEHIND,
												WindowManager.LayoutParams.FLAG_DIM_BEHIND);
										viewDialog112
												.requestWindowFeature(Window.FEATURE_NO_TITLE);
										LayoutInflater dialogInflater = (LayoutInflater) activity
												.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										final View dialogView112 = dialogInflater.inflate(
												R.layout.imagefromurl, null);
										viewDialog112.setContentView(dialogView112);
										viewDialog112.getWindow().setLayout(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.MATCH_PARENT);
										viewDialog112.show();

										ImageView imagefromweb = (ImageView) dialogView112
												.findViewById(R.id.imagefromweb);
										imagefromweb.setImageBitmap(bmImg);

									} catch (IOException e) {
										e.printStackTrace();
									}

									Toast.makeText(
											activity,
											"External Memory card is not available for usage.",
											Toast.LENGTH_LONG).show();

								}
							}
						}
					};

					// Removes any click span already in the image's range, so a tap triggers only
					// the handler added here.
					ClickableSpan[] click_spans = builder.getSpans(start, end,
							ClickableSpan.class);

					if (click_spans.length != 0) {
						for (ClickableSpan c_span : click_spans) {
							builder.removeSpan(c_span);
						}
					}
					builder.setSpan(click_span, start, end,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					c++;
				}
				 
				messageTV.setText(builder);
				// LinkMovementMethod passes taps inside the text to ClickableSpan.onClick; without
				// it, tapping an image does nothing.
				messageTV.setMovementMethod(LinkMovementMethod.getInstance());
			} catch (Exception ee) {
				System.out.println("error exception set image in text");
				messageTV.setText("Error to encoding message.\n" + inp);
				ee.printStackTrace();
			}
		} else {
			messageTV.setText(gcmMessage.getMessage());
		}
		dateTimeTV.setText(String.valueOf(gcmMessage.getDateTime()));
		senderTV.setText(gcmMessage.getSender());

		// A long press opens a dialog with four actions: delete the message, share the row as a
		// picture, share the saved images, and share the text.
		rellay_listrow.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final Dialog viewDialog112 = new Dialog(activity);
				viewDialog112.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater dialogInflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View dialogView112 = dialogInflater.inflate(
						R.layout.deletesharedialog, null);
				viewDialog112.setContentView(dialogView112);
				viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				viewDialog112.show();

				ImageView imagedelete = (ImageView) dialogView112
						.findViewById(R.id.imagedelete);
				TextView textViewdelete = (TextView) dialogView112
						.findViewById(R.id.textViewdelete);
				ImageView imagewhatsapp = (ImageView) dialogView112
						.findViewById(R.id.imagewhatsapp);
				ImageView imagewhatsappimg = (ImageView) dialogView112
						.findViewById(R.id.imagewhatsappimg);
				ImageView imagewhatsappall = (ImageView) dialogView112
						.findViewById(R.id.imagewhatsappall);

				// Any other mode letter leaves the delete views as the layout defines them.
				if (adaptview.equalsIgnoreCase("M")) {
					textViewdelete.setVisibility(View.VISIBLE);
					imagedelete.setVisibility(View.VISIBLE);
				} else if (adaptview.equalsIgnoreCase("H")) {
					textViewdelete.setVisibility(View.GONE);
					imagedelete.setVisibility(View.GONE);
				} else if (adaptview.equalsIgnoreCase("N")) {
					textViewdelete.setVisibility(View.GONE);
					imagedelete.setVisibility(View.GONE);
				}

				imagedelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes through the data source of whichever activity hosts this
						// adapter, then removes the row at the position captured when it was
						// bound.
						int id = gcmMessage.getId();
						(activity instanceof OnlyInboxActivity ? OnlyInboxActivity.gcmMessageDataSource
								: mainactivity.gcmMessageDataSource).deletemsg(id);
						data.remove(position);
						notifyDataSetChanged();
						viewDialog112.dismiss();
					}
				});

				imagewhatsappall.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View button) {
						// Captures the long-pressed row, not the clicked button
						Bitmap b = getBitmapFromView(v);

						try {
							FileOutputStream fos;
							// The snapshot is written as a JPEG at quality 100 under one fixed
							// name in the external storage root, so each share overwrites the
							// previous file.
							fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "chart.jpg"));
							if (fos != null) {
								b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.close();
							}
						} catch (Exception e) {
							System.out.println("error in cpmpress bitmap");
							e.printStackTrace();
						}
						v.setDrawingCacheEnabled(false);

						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_SEND);
						// The same file is passed as both the data and EXTRA_STREAM so the
						// receiving app can read the picture.
						Uri phototUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "chart.jpg"));
						intent.setData(phototUri);
						intent.setType("image/*");
						intent.putExtra(android.content.Intent.EXTRA_STREAM,
								phototUri);

						activity.startActivity(intent);
						viewDialog112.dismiss();
					}

					private Bitmap getBitmapFromView(View v) {
						// The bitmap is 50 pixels larger than the row in each direction.
						// Translating by 25 centres the row and leaves a 25-pixel border of its
						// background, or white, on every side.
						Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth() + 50,
								v.getHeight() + 50, Bitmap.Config.ARGB_8888);

						Canvas canvas = new Canvas(returnedBitmap);

						Drawable bgDrawable = v.getBackground();
						if (bgDrawable != null)
							bgDrawable.draw(canvas);
						else
							canvas.drawColor(Color.WHITE);
						canvas.translate(25, 25);
						v.draw(canvas);
						return returnedBitmap;
					}
				});

				 // Shares only the embedded images of this message that have already been saved.
				 imagewhatsappimg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final String msg = gcmMessage.getMessage();
				if(msg.contains(",data:"))
				{
					String regex = "";

					System.out.println("enter if {img==" + msg);

					regex = "\\{img:.*?,data:.*?\\}";

					Pattern pattern = Pattern.compile(regex);

					Matcher matcher = pattern.matcher(msg);

					int count = 0;

					List<String> imgnmlist = new ArrayList<String>();
					while (matcher.find()) {

						System.out.println("count==" + count);
						System.out.println("data==" + matcher.group());

						String pat = matcher.group();

						String imgnm = pat.substring(
								pat.indexOf("{img:") + 5,
								pat.lastIndexOf(",data:")).trim();
						imgnmlist.add(imgnm);
						
						count++;
					}

					System.out.println("imgname = " + imgnmlist);

					// Names without a saved file are skipped. If none are left, a toast asks the
					// user to download first.
					ArrayList<Uri> listimguri = new ArrayList<Uri>();

					for (int i = 0; i < imgnmlist.size(); i++) {

						final String imgn = imgnmlist.get(i);

						System.out.println("imgname = " + imgnmlist.get(i));

						List<String> listimgnm = listValidFiles(imgn);
						for (int j = 0; j < listimgnm.size(); j++) {
							listimguri.add(Uri.fromFile(new File(listimgnm.get(j))));
						}
					}
					
					viewDialog112.dismiss();

					if (listimguri.size() > 0) {

						Intent waIntent = new Intent(
								Intent.ACTION_SEND_MULTIPLE);

						if (waIntent != null) {
							waIntent.setType("image/*");
							// Limits the send to one package, so the chooser offers only that
							// app's targets.
							waIntent.setPackage("com.whatsapp");
							waIntent.putParcelableArrayListExtra(
									Intent.EXTRA_STREAM, listimguri);
							activity.startActivity(Intent.createChooser(
									waIntent, "Send Image"));

						} else {
							Toast.makeText(activity,
									"WhatsApp not Installed.",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								activity,
								"First download image then you can share.",
								Toast.LENGTH_SHORT).show();
					}
				}
				else{
					viewDialog112.dismiss();
					Toast.makeText(activity,"There is no any Image to Share.",Toast.LENGTH_SHORT).show();
				}
				}

				// Unlike the adapter-level listValidFiles, this one returns absolute paths, which
				// Uri.fromFile needs.
				private List<String> listValidFiles(final String imgn) {
					List<String> filelis = new ArrayList<String>();
					String state = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						String extStorageDirectoryMain = Environment
								.getExternalStorageDirectory().toString();
						File mellatixNewFolder = new File(extStorageDirectoryMain
								+ "/MySalesCloud");
						mellatixNewFolder.mkdir();

						String extStorageDirectory = Environment
								.getExternalStorageDirectory().toString()
								+ "/MySalesCloud";
						File myNewFolder = new File(extStorageDirectory
								+ "/DownloadImages");
						myNewFolder.mkdir();

						File dir = new File(Environment
								.getExternalStorageDirectory().toString()
								+ "/MySalesCloud/DownloadImages");
						dir.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String name) {

								if (name.equals(imgn)) {
									filelis.add(Environment
											.getExternalStorageDirectory()
											.toString()
											+ "/MySalesCloud/DownloadImages/"
											+ name);
									System.out.println("name=========" + name);
								}
								return false;
							}
						});

					}
					return filelis;
				}
				});
				// Shares the message as plain text, with each embedded image turned into a
				// numbered marker.
				imagewhatsapp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						String shareText = "";
						String msg = gcmMessage.getMessage();
						if(msg.contains(",data:"))
						{
						shareText = msg;

						String regex = "";

						regex = "\\{img:.*?,data:.*?\\}";

						Pattern pattern = Pattern.compile(regex);

						Matcher matcher = pattern.matcher(shareText);

						int count = 0;

						while (matcher.find()) {
							System.out.println("count==" + count);
							System.out.println("data==" + matcher.group());

							String pat = matcher.group();

							// For example, "A {img:x.jpg,data:...} B" becomes "A \n<Image 0>\n B",
							// so no Base64 data is sent.
							String placeholder = "<Image " + count + ">";

							shareText = shareText.replace(pat, '\n' + placeholder
									+ '\n');

							count++;
						}

						System.out.println("inp==" + shareText);
						viewDialog112.dismiss();

						// A message that is empty or whitespace after the markers are inserted is
						// not sent; a toast is shown instead.
						if (shareText.trim().length() > 0) {

							Intent waIntent = new Intent(
									Intent.ACTION_SEND);

							waIntent.setType("text/plain");
							waIntent.setPackage("com.whatsapp");
							if (waIntent != null) {
								waIntent.putExtra(Intent.EXTRA_TEXT, shareText);
								activity.startActivity(Intent.createChooser(
										waIntent, "Send Message"));

							} else {
								Toast.makeText(activity,
										"WhatsApp not Installed.",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							viewDialog112.dismiss();
							Toast.makeText(activity,
									"There is no any text to Share.",
									Toast.LENGTH_SHORT).show();
						}
						}
						else {

							if (msg.trim().length() > 0) {
								viewDialog112.dismiss();

								Intent waIntent = new Intent(Intent.ACTION_SEND);

								waIntent.setType("text/plain");
								waIntent.setPackage("com.whatsapp");
								if (waIntent != null) {
									waIntent.putExtra(Intent.EXTRA_TEXT, msg);
									activity.startActivity(Intent.createChooser(
											waIntent, "Send Message"));
								} else {
									Toast.makeText(activity, "WhatsApp not Installed",
											Toast.LENGTH_SHORT).show();
								}

							} else {viewDialog112.dismiss();
								Toast.makeText(activity,"There is no any text to Share.", Toast.LENGTH_SHORT).show();
							}

						}
					}
				});
				return true;
			}
		});

		// A tap opens a dialog with the title, the arrival time and the text, plus copy, share and
		// close buttons.
		rellay_listrow.setOnClickListener(new OnClickListener() {
			// Cleared at each tap. For each image it holds a reference string
			// "{img:name,data:img.name.data}" that carries the name but not the data.
			private List<String> fwdImageList = new ArrayList<String>();
			@Override
			public void onClick(View v) {
				final String msg = gcmMessage.getMessage();
				if(msg.contains(",data:")) {

					fwdImageList.clear();
					// The messageText field is reset on every tap. The copy and share buttons of the
					// open dialog read it, so they use the text of the most recently tapped row.
					messageText = msg;
					
					String regex = "";

					try {

						System.out.println("enter if {img==" + messageText);

						regex = "\\{img:.*?,data:.*?\\}";

						Pattern pattern = Pattern.compile(regex);

						Matcher matcher = pattern.matcher(messageText);

						int count = 0;

						while (matcher.find()) {
							System.out.println("count==" + count);
							System.out.println("data==" + matcher.group());

							String pat = matcher.group();

							final String placeholder = "<Image " + count + ">";

							messageText = messageText.replace(pat, '\n' + placeholder
									+ '\n');

							System.out.println("inp==" + messageText);

							String imgnm = pat.substring(
									pat.indexOf("{img:") + 5,
									pat.lastIndexOf(",data:")).trim();
							
							String resp = "{img:"+imgnm +",data:img."+imgnm +".data}";
							fwdImageList.add(resp);
							
							count++;
						}
					} catch (Exception ee) {
						System.out.println("error exception set image in text");
						// On failure the whole text shown and copied becomes this error line; the
						// original message is not kept.
						messageText = "Error to encoding message.";
						ee.printStackTrace();
					}

					
					String title = gcmMessage.getTitle();
					// The literal text "null" is treated the same as a missing title.
					if(title==null || title.equalsIgnoreCase("null")){
						title = "";
					}
					
					String datetime = String.valueOf(gcmMessage.getDateTime());
					
					final Dialog viewDialog112 = new Dialog(activity);
					viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
							WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater dialogInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View dialogView112 = dialogInflater.inflate(R.layout.alertdialog, null);
					viewDialog112.setContentView(dialogView112);
					viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					viewDialog112.show();
					
					final TextView adtxttitle = (TextView) dialogView112.findViewById(R.id.adtxttitle);
					final TextView adtxtmsg = (TextView) dialogView112.findViewById(R.id.adtxtmsg);
					Button adbtncopy = (Button) dialogView112.findViewById(R.id.adbtncopy);
					Button adbtnshare = (Button) dialogView112.findViewById(R.id.adbtnshare);
					Button adbtnclose = (Button) dialogView112.findViewById(R.id.adbtnclose);
					
					adtxttitle.setText(""+title+ " - "+datetime);
					adtxtmsg.setText(""+messageText);
					
					adbtnclose.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							viewDialog112.dismiss();
						}
					});
					adbtncopy.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
							manager.setText(""+messageText);
							viewDialog112.dismiss();
							Toast.makeText(activity, "Copy text successfully.\n--------------------------\nNow you can Paste this text anywhere.", Toast.LENGTH_LONG).show();
						}
					});
					adbtnshare.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
							ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
							// Share also copies the text to the clipboard, then sends it with
							// ACTION_SEND without a chooser. Any failure is only printed.
							manager.setText(""+messageText);
							String cpymsg = ""+messageText;
							viewDialog112.dismiss();
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.putExtra(Intent.EXTRA_TEXT, cpymsg);
							sendIntent.setType("text/plain");
							activity.startActivity(sendIntent);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					
				}else{
					
					// A plain message gets the same dialog, but its buttons use msg, which is
					// captured for this row, instead of the shared messageText field.
					String title = gcmMessage.getTitle();
					if(title==null || title.equalsIgnoreCase("null")){
						title = "";
					}
					
					String datetime = String.valueOf(gcmMessage.getDateTime());
					
					final Dialog viewDialog112 = new Dialog(activity);
					viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
							WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater dialogInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View dialogView112 = dialogInflater.inflate(R.layout.alertdialog, null);
					viewDialog112.setContentView(dialogView112);
					viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					viewDialog112.show();
					
					final TextView adtxttitle = (TextView) dialogView112.findViewById(R.id.adtxttitle);
					final TextView adtxtmsg = (TextView) dialogView112.findViewById(R.id.adtxtmsg);
					Button adbtncopy = (Button) dialogView112.findViewById(R.id.adbtncopy);
					Button adbtnshare = (Button) dialogView112.findViewById(R.id.adbtnshare);
					Button adbtnclose = (Button) dialogView112.findViewById(R.id.adbtnclose);
					
					adtxttitle.setText(""+title+ " - "+datetime);
					adtxtmsg.setText(""+msg);
					
					adbtnclose.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							viewDialog112.dismiss();
						}
					});
					adbtncopy.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
							manager.setText(""+msg);
							viewDialog112.dismiss();
							Toast.makeText(activity, "Copy text successfully.\n--------------------------\nNow you can Paste this text anywhere.", Toast.LENGTH_LONG).show();
						}
					});
					adbtnshare.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
								manager.setText(""+msg);
								String cpymsg = ""+msg;
								viewDialog112.dismiss();
								Intent sendIntent = new Intent();
								sendIntent.setAction(Intent.ACTION_SEND);
								sendIntent.putExtra(Intent.EXTRA_TEXT, cpymsg);
								sendIntent.setType("text/plain");
								activity.startActivity(sendIntent);
								}catch(Exception e){
									e.printStackTrace();
								}
						}
					});
					
				}
			}
		});

		return vi;
	}

	/**
	 * Builds and shows the progress dialog that cannot be cancelled. It stores the dialog, the
	 * progress bar and the status text in fields that downloadFile and showError later use, so it
	 * must run on the UI thread before the download thread starts.
	 */
	protected void showProgress(String imgpathurl, String imgn) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");

		TextView text = (TextView) dialog.findViewById(R.id.tv1);
		text.setText("Downloading file... " + imgn);
		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.green_progress));

	}

	/**
	 * Runs on a background thread. It saves the image at the URL under the given name in the
	 * download folder and posts progress to the UI thread. When it finishes, it dismisses the
	 * progress dialog and, in mode "M", refreshes the list.
	 */
	private void downloadFile(String imgpathurl, final String imgn) {
		File outputFile = null;
		try {
			downloadedSize = 0;
			totalSize = 0;
			URL url = new URL(imgpathurl);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);

			// connect
			urlConnection.connect();
			// set the path where we want to save the file
			File SDCardRoot = new File(Environment.getExternalStorageDirectory()
					.toString()
					+ "/MySalesCloud/DownloadImages");
			// create a new file, to save the downloaded file
			File target = new File(SDCardRoot, imgn);
			// Checked before anything is opened. A name that resolves outside the folder, such as
			// "../x.jpg", throws here while outputFile is still null, so the catch below deletes
			// nothing.
			if (!isInsideFolder(SDCardRoot, target)) {
				throw new IOException("Invalid image name: " + imgn);
			}
			outputFile = target;

			FileOutputStream fileOutput = new FileOutputStream(outputFile);

			// Stream used for reading the data from the internet
			InputStream inputStream = urlConnection.getInputStream();

			// this is the total size of the file which we are downloading
			totalSize = urlConnection.getContentLength();

			// The maximum must be set on the UI thread before progress updates arrive, because the
			// bar belongs to the dialog shown there.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});

			// create a buffer...
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream, and the loop also stops on 0. Each chunk is
			// written at most 1024 bytes at a time.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

				// update the progressbar //
				activity.runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize + "KB / "
								+ totalSize + "KB (" + (int) per + "%)");
					}
				});
			}
			// close the output stream when complete //
			fileOutput.close();
			dialog.dismiss();
			// Rebinding the rows lets getView find the saved file and draw it without the download
			// icon.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (adaptview.equalsIgnoreCase("M")) {
						notifyDataSetChanged();
					}
				}
			});

		} catch (final MalformedURLException e) {
			// Every failure path reports through showError and removes any partly written file, so
			// a later lookup by name does not pick up an incomplete image.
			showError("Error : " + e);
			if (outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
			e.printStackTrace();

		} catch (final IOException e) {
			showError("Error : " + e);
			if (outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
			e.printStackTrace();
		} catch (final Exception e) {
			showError("Error : Please check your internet connection " + e);
			if (outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the file's canonical path lies under base. Canonical paths resolve
	 * ".." and links. The added separator stops a sibling such as "DownloadImages2/a" from
	 * matching the base "DownloadImages".
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Can be called from the download thread. The dismissal and the toast are posted to the UI
	 * thread, so showProgress must have created the dialog beforehand.
	 */
	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}

}
