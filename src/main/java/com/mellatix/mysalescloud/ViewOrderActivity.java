/*
 * Shows the logged-in account's orders from the sales server one page at a time, and lets the user
 * open an order to see its items, share it as text or as a screenshot, and change its status.
 * onCreate gets the account id from static login fields and the user type from default shared
 * preferences, then starts JSONAsyncTask for page 1 of approved orders and wires up every button.
 * Tapping a row stores order_no and order_status in static fields and runs JSONItemAsyncTask,
 * which fills itemList and the totals in the detail dialog. ChangeStatusAsyncTask sends the new
 * status and, on success, reloads the list. viewDialog112 always points to the dialog opened most
 * recently, and the handlers look up views through it.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields shared by the anonymous listeners and the three inner tasks, so a
 * value one handler sets is what the next handler or task reads.
 */
public class ViewOrderActivity extends Activity {

	/**
	 * Backs the adapter of lazyList, and row-click positions index into it. Its contents are
	 * replaced only in JSONAsyncTask.onPostExecute on the UI thread, after the background parse
	 * has finished.
	 */
	private LinkedList<ModelClassViewOrder> viewOrderList = new LinkedList<ModelClassViewOrder>();
	/**
	 * Items of the order open in the detail dialog. JSONItemAsyncTask clears and fills it on its
	 * worker thread, ChangeStatusAsyncTask also clears it, and shareTextUrl reads it to build the
	 * shared message.
	 */
	private LinkedList<ModelClassItem> itemList = new LinkedList<ModelClassItem>();

	LazyAdapterViewOrder adapter;
	LazyAdapterItemList adapterItemList;
	ListView lazyList;

	/**
	 * Reassigned to the current detail dialog's views on every row tap, so JSONItemAsyncTask
	 * writes into whichever dialog is open. textttlqty receives the number of item lines, not a
	 * sum of quantities.
	 */
	public static TextView textgrdttlmrp, textttlqty;
	/**
	 * order_no and order_status are set by a row tap, but JSONAsyncTask overwrites both with each
	 * record it parses, ending with the last one. pgnoVal is set once in onCreate from pgno, and
	 * the filter and post-update reloads reuse it as their page.
	 */
	public static String order_no, order_status, pgnoVal;
	/**
	 * Filled in onCreate from whichever login id matches. Because the field is static, it keeps
	 * its earlier value when no user type matches.
	 */
	public static String accountId = "";

	/**
	 * jttlrec ends up holding the item count from JSONItemAsyncTask, because JSONAsyncTask
	 * declares a local of the same name. itemtotalprice holds the total of the last item parsed.
	 */
	public int jttlrec, itemtotalprice;
	/**
	 * pgno is the page the arrows step from. It starts at 1, the filter resets it to 1, and
	 * totalpgno comes from the server's total_page.
	 */
	public int pos, pos1, totalpgno, pgno = 1;
	public Button btnFilter, btnOrderHistory, btn_cancelord, btnChangeStatus;
	public Context context;
	public TextView txtSearchbyStatus, txtStatus;
	public RadioButton rdBtnStatus;

	public RelativeLayout relChangeStatus;
	public Dialog dialog123, viewDialog112;
	public ListView listviewOrderHis, listviewadd;
	public EditText edtFromDT, edtToDT;
	private ImageView imgPrevious, imgNext, imgShareOrder;
	private TextView txtPgNo;
	/**
	 * Rmsg and res_code hold the status-update response and are read by
	 * ChangeStatusAsyncTask.onPostExecute.
	 */
	String Rmsg;
	int res_code;
	/**
	 * page is the server's page_number, shown as text. typeConverter is the lower-cased user type
	 * sent as the type parameter. order_amount is the grand total of the order that is open.
	 */
	public String page, typeConverter, order_amount;
	// the status the list shows: approved until a filter is chosen
	String filterStatus = "approved";

	// ***********************Date************************
	private int pYear, pMonth, pDay, pYearTo, pMonthTo, pDayTo;

	/**
	 * Stores the picked date in pYear/pMonth/pDay and writes dd-MM-yyyy into edtFromDT.
	 * onCreateDialog seeds the from-picker with these same fields.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");
			// updateDisplay writes the same text first, and the lines below then build and set it
			// again.
			updateDisplay();

			String mth = "";
			// monthOfYear is zero-based, so 1 is added before the padding check. For example,
			// index 8 becomes "09", and day 5 becomes "05".
			if ((pMonth + 1) < 10) {
				mth = "0";
			}

			String dth = "";
			if (pDay < 10) {
				dth = "0";
			}
			StringBuilder sb = new StringBuilder().append(dth + "" + pDay)
					.append("-").append(mth + "" + (pMonth + 1)).append("-")
					.append(pYear);

			edtFromDT.setText(sb.toString());
			System.out.println("Start Date Picker==" + sb.toString());
		}

		// Builds dd-MM-yyyy from the stored fields, padding month and day to two digits the same
		// way onDateSet does.
		private void updateDisplay() {
			String mth = "";
			if ((pMonth + 1) < 10) {
				mth = "0";
			}

			String dth = "";
			if (pDay < 10) {
				dth = "0";
			}
			StringBuilder sb = new StringBuilder().append(dth + "" + pDay)
					.append("-").append(mth + "" + (pMonth + 1)).append("-")
					.append(pYear);

			edtFromDT.setText(sb.toString());
			System.out.println("Start Date Picker==Update===" + sb.toString());
		}
	};

	/**
	 * Same as pDateSetListener, but uses the *To fields and writes into edtToDT. onCreateDialog
	 * wires it to dialog id 2.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListenerTo = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			pYearTo = year;
			pMonthTo = monthOfYear;
			pDayTo = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplayTo();

			String mth = "";
			if ((pMonthTo + 1) < 10) {
				mth = "0";
			}

			String dth = "";
			if (pDayTo < 10) {
				dth = "0";
			}
			StringBuilder sb = new StringBuilder().append(dth + "" + pDayTo)
					.append("-").append(mth + "" + (pMonthTo + 1)).append("-")
					.append(pYearTo);

			edtToDT.setText(sb.toString());
			System.out.println("End Date Picker==" + sb.toString());
		}

		private void updateDisplayTo() {
			String mth = "";
			if ((pMonthTo + 1) < 10) {
				mth = "0";
			}

			String dth = "";
			if (pDayTo < 10) {
				dth = "0";
			}
			StringBuilder sb = new StringBuilder().append(dth + "" + pDayTo)
					.append("-").append(mth + "" + (pMonthTo + 1)).append("-")
					.append(pYearTo);

			edtToDT.setText(sb.toString());
			System.out.println("End Date Picker==Update===" + sb.toString());
		}
	};

	/**
	 * The account id and user type must be resolved before the first URL is built, because both
	 * are substituted into it. The list fills in later, when the task started here finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_order);

		// ******************Today's Date**********************
		final Calendar cal = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+5:30"));
		// Both pickers are seeded with today's date, read in the fixed GMT+5:30 offset rather than
		// the device zone, so they open on that day.
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);

		pYearTo = cal.get(Calendar.YEAR);
		pMonthTo = cal.get(Calendar.MONTH);
		pDayTo = cal.get(Calendar.DAY_OF_MONTH);

		// ************Array list****************
		viewOrderList = new LinkedList<ModelClassViewOrder>();
		itemList = new LinkedList<ModelClassItem>();

		// ********************Listview**********************
		lazyList = (ListView) findViewById(R.id.lazyList);

		btnFilter = (Button) findViewById(R.id.btnFilter);
		btnOrderHistory = (Button) findViewById(R.id.btnOrderHistory);
		relChangeStatus = (RelativeLayout) findViewById(R.id.relChangeStatus);

		imgPrevious = (ImageView) findViewById(R.id.imgPrevious);
		imgNext = (ImageView) findViewById(R.id.imgNext);
		txtPgNo = (TextView) findViewById(R.id.txtPgNo);

		// *****************User Login details*****************
		String uid = mainactivity.loginwith;
		// The first substring that matches decides which static LoginActivity id is used, checked
		// in the order manager, distributer, retailer.
		if (uid.contains("MANAGER")) {
			accountId = LoginActivity.manager_id;
			System.out.println("Final Mgr id: " + accountId);
		} else if (uid.contains("DISTRIBUTER")) {
			accountId = LoginActivity.distributer_id;
			System.out.println("Final Dist id: " + accountId);
		} else if (uid.contains("RETAILER")) {
			accountId = LoginActivity.retailer_id;
			System.out.println("Final Ret id: " + accountId);
		}

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Falls back to "RETAILER" when no user_type has been stored. It is lower-cased for the
		// type parameter, so "MANAGER" becomes "manager".
		String strr = prefs.getString("user_type", "RETAILER");
		typeConverter = strr.toLowerCase();

		// *******************URL Call******************
		pgnoVal = String.valueOf(pgno);
		System.out.println("status------" + order_status);

		// Placeholders are filled with String.replace. The first load always asks for approved
		// orders, which matches the default of filterStatus.
		String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/order_detail.php?id=<id>&type=<type>&page=<pg>&txtstatus=<status>";
		strUrl = strUrl.replace("<id>", accountId);
		strUrl = strUrl.replace("<type>", typeConverter);
		strUrl = strUrl.replace("<pg>", pgnoVal);
		strUrl = strUrl.replace("<status>", "approved");
		// execute returns at once; viewOrderList and the paging arrows change only in the task's
		// onPostExecute.
		new JSONAsyncTask().execute(strUrl);

		// ***********************Order History**********************
		btnOrderHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ******************Dialog Box Order History******************
				viewDialog112 = new Dialog(ViewOrderActivity.this);
				viewDialog112.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				// requestWindowFeature has to come before setContentView, because Android rejects
				// window feature requests once content has been added.
				viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView112 = inflater.inflate(
						R.layout.order_history, null);
				viewDialog112.setContentView(dialogView112);
				viewDialog112.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				// **********************Button*****************
				edtFromDT = (EditText) viewDialog112
						.findViewById(R.id.edtFromDT);
				edtToDT = (EditText) viewDialog112.findViewById(R.id.edtToDT);
				Button btnSubmitHistory = (Button) viewDialog112
						.findViewById(R.id.btnSubmitHistory);
				listviewOrderHis = (ListView) viewDialog112
						.findViewById(R.id.listviewOrderHis);

				// ******************Today's Date**********************
				final Calendar cal = Calendar.getInstance(TimeZone
						.getTimeZone("GMT+5:30"));
				// Uses the same dd-MM-yyyy pattern as the picker listeners, so a preset date and a
				// picked date look alike.
				SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
				String startDT = df.format(cal.getTime());

				edtFromDT.setText("" + startDT);
				edtToDT.setText("" + startDT);
				viewDialog112.show();

				edtFromDT.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Managed dialogs: the activity calls onCreateDialog only on the first
						// showDialog for an id and reuses the cached picker afterwards.
						showDialog(1);
					}
				});

				edtToDT.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog(2);
					}
				});
				btnSubmitHistory.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the two trimmed date strings and logs them.
						String fromdate = edtFromDT.getText().toString()
								.trim();

						String todate = edtToDT.getText().toString().trim();
						System.out.println("From DT-------- >>>>: " + fromdate);
						System.out.println("tO DT-------- >>>>: " + todate);
					}
				});
			}
		});

		// *********************Listiview item dialog***********************
		lazyList.setOnItemClickListener(new OnItemClickListener() {

			// position indexes viewOrderList, which matches the rows because the adapter is built
			// from that same list. order_no and order_status are copied into statics that the item
			// task, sharing and status update read later.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ModelClassViewOrder pstMessage = viewOrderList.get(position);
				order_no = pstMessage.getOrder_no().toString().trim();
				order_status = pstMessage.getOrder_status();

				// ****************Dialog Box Set****************
				viewDialog112 = new Dialog(ViewOrderActivity.this);
				viewDialog112.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				// The feature request precedes setContentView, as it must for every dialog built
				// here.
				viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView112 = inflater.inflate(
						R.layout.activity_dialog_view_item, null);
				viewDialog112.setContentView(dialogView112);
				viewDialog112.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				// *******************Cast Listview******************
				listviewadd = (ListView) viewDialog112
						.findViewById(R.id.listviewadd);

				// These statics and txtStatus are rebound to this dialog before JSONItemAsyncTask
				// starts, so its onPostExecute fills the dialog now on screen.
				textgrdttlmrp = (TextView) viewDialog112
						.findViewById(R.id.textgrdttlmrp);
				textttlqty = (TextView) viewDialog112
						.findViewById(R.id.textttlqty);

				btnChangeStatus = (Button) viewDialog112
						.findViewById(R.id.btnChangeStatus);

				btn_cancelord = (Button) viewDialog112
						.findViewById(R.id.btn_cancelord);
				txtStatus = (TextView) viewDialog112
						.findViewById(R.id.txtStatus);
				imgShareOrder = (ImageView) viewDialog112
						.findViewById(R.id.imgShareOrder);
				TextView txtOrderNo = (TextView) viewDialog112
						.findViewById(R.id.txtOrderNo);
				TextView txtDate = (TextView) viewDialog112
						.findViewById(R.id.txtDate);
				TextView txtDistributer = (TextView) viewDialog112
						.findViewById(R.id.txtDistributer);
				TextView txtRetailer = (TextView) viewDialog112
						.findViewById(R.id.txtRetailer);

				// The header is taken from the tapped model row, while the item lines and totals
				// come from the server later.
				txtOrderNo.setText("" + order_no);
				txtDate.setText(""
						+ viewOrderList.get(position).getOrder_date());
				txtRetailer.setText(""
						+ viewOrderList.get(position).getRetailer_name());
				txtDistributer.setText(""
						+ viewOrderList.get(position).getDistributer_name());

				// The dialog is shown before the items load; the task's progress dialog covers the
				// wait.
				viewDialog112.show();

				// *************************URL**********************
				String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/order_item_detail.php?oid=<oid>";
				strUrl = strUrl.replace("<oid>", order_no);

				// The order number goes into the URL as-is, with no encoding.
				new JSONItemAsyncTask().execute(strUrl);

				// Each tap of the share icon toggles the row that holds the two share buttons and
				// attaches their listeners again, replacing the previous ones.
				imgShareOrder.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final TableRow tableRow2222 = (TableRow) viewDialog112
								.findViewById(R.id.tableRow2222);

						final Button btnSharetxt = (Button) viewDialog112
								.findViewById(R.id.btnShareOrderMsg);

						final Button btnShareimg = (Button) viewDialog112
								.findViewById(R.id.btnShareOrderPhoto);

						// Anything other than VISIBLE, including INVISIBLE, counts as hidden and
						// becomes VISIBLE; VISIBLE becomes GONE.
						tableRow2222
								.setVisibility(tableRow2222.getVisibility() == View.VISIBLE ? View.GONE
										: View.VISIBLE);
						btnSharetxt.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								shareTextUrl();

							}

							// Reads the header back from the dialog's text views, then appends one
							// line per item. For example, qty "3", price "10" and total 30 give
							// "name    3units*Rs10 = Rs30".
							private void shareTextUrl() {
								TextView txtOrderNo = (TextView) viewDialog112
										.findViewById(R.id.txtOrderNo);
								TextView txtDate = (TextView) viewDialog112
										.findViewById(R.id.txtDate);
								TextView txtDistributer = (TextView) viewDialog112
										.findViewById(R.id.txtDistributer);
								TextView txtRetailerer = (TextView) viewDialog112
										.findViewById(R.id.txtRetailer);

								Intent share = new Intent(Intent.ACTION_SEND);
								share.setType("text/plain");
								share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

								String s = "Order No:-"
										+ txtOrderNo.getText().toString()
										+ "\n Date:-"
										+ txtDate.getText().toString()
										+ "\n Retailer:-"
										+ txtRetailerer.getText().toString()
										+ "\n Distributer:-"
										+ txtDistributer.getText().toString()
										+ "\n Items:-";

								// itemList holds whatever the last JSONItemAsyncTask loaded; the
								// loop adds nothing while that task has not finished.
								for (int i = 0; i < itemList.size(); i++) {

									ModelClassItem mci = itemList.get(i);

									s += "\n\n" + mci.getItemname() + "    "
											+ mci.getItemqty() + "units*Rs"
											+ mci.getItemprice() + " = " + "Rs"
											+ mci.getItemtotalprice();
								}

								// The total comes from textgrdttlmrp, which holds the order_amount
								// the item task wrote there.
								s += "\n -------------------------------------------------------------"
										+ "\n Total:-"
										+ textgrdttlmrp.getText().toString();

								share.putExtra(Intent.EXTRA_SUBJECT,
										"MySalesCloud-Order Details\n");
								share.putExtra(Intent.EXTRA_TEXT, s);

								// createChooser asks the user which app receives the text.
								startActivity(Intent.createChooser(share,
										"Message"));

							}
						});

						btnShareimg.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Creates the two folders one level at a time, parent first, and
								// only when external storage is mounted. mkdir returns false for
								// an existing folder, and that result is ignored.
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									String extStorageDirectoryMain = Environment
											.getExternalStorageDirectory()
											.toString();
									File mellatixNewFolder = new File(
											extStorageDirectoryMain
													+ "/MySalesCloudCapture");
									mellatixNewFolder.mkdir();
									String extStorageDirectory = Environment
											.getExternalStorageDirectory()
											.toString()
											+ "/MySalesCloudCapture";
									File myNewFolder = new File(
											extStorageDirectory + "/Screenshots");
									myNewFolder.mkdir();

								}

								// Captures the dialog's whole decor view as a bitmap through the
								// drawing cache.
								View vv = viewDialog112.getWindow()
										.getDecorView();
								vv.setDrawingCacheEnabled(true);
								Bitmap b = vv.getDrawingCache();

								String dirpath = Environment
										.getExternalStorageDirectory()
										.toString()
										+ "/MySalesCloudCapture/Screenshots";
								// The file name is fixed, so each capture overwrites the previous
								// one.
								File myPath = new File(dirpath, "test2.jpg");

								FileOutputStream fos;
								try {
									fos = new FileOutputStream(myPath);
									try {
										// JPEG at quality 100.
										b.compress(Bitmap.CompressFormat.JPEG, 100,
												fos);
										fos.flush();
									} finally {
										// Closing in finally releases the stream even when
										// compress or flush throws.
										fos.close();
									}
									// Reached only after a successful write. Any exception along
									// the way is caught and printed, and nothing is shared.
									shareImage();

								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							private void shareImage() {
								Intent share = new Intent(Intent.ACTION_SEND);
								share.setType("image/*");

								String dirpath = Environment
										.getExternalStorageDirectory()
										.toString()
										+ "/MySalesCloudCapture/Screenshots";
								File myPath = new File(dirpath, "test2.jpg");

								Uri uri = Uri.fromFile(myPath);

								share.putExtra(Intent.EXTRA_STREAM, uri);
								startActivity(Intent.createChooser(share,
										"Share Image"));
							}

						});
					}
				});

				// *************************Cancel*********************
				btn_cancelord.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Closes the detail dialog without any request.
						viewDialog112.dismiss();
					}
				});

				// ************************Change Status**********************
				btnChangeStatus.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The detail dialog closes and viewDialog112 is pointed at the new status
						// dialog, so later findViewById calls search that dialog.
						viewDialog112.dismiss();

						// ******************Dialog Box Status******************
						viewDialog112 = new Dialog(ViewOrderActivity.this);
						viewDialog112
								.getWindow()
								.setFlags(
										WindowManager.LayoutParams.FLAG_DIM_BEHIND,
										WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog112
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View dialogView112 = inflater.inflate(
								R.layout.activity_dialog_change_status, null);
						viewDialog112.setContentView(dialogView112);
						viewDialog112.getWindow().setLayout(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);

						// **********************Button*****************
						viewDialog112.show();

						final RadioGroup rdChangeStatus = (RadioGroup) viewDialog112
								.findViewById(R.id.rdChangeStatus);
						final Button btnSubmit = (Button) viewDialog112
								.findViewById(R.id.btnSubmit);

						btnSubmit.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								// Expects one radio button to be checked; its trimmed label
								// becomes the status sent.
								int selectedItem = rdChangeStatus
										.getCheckedRadioButtonId();
								System.out.println("position is: "
										+ selectedItem);

								rdBtnStatus = (RadioButton) viewDialog112
										.findViewById(selectedItem);
								System.out.println("status is=="
										+ rdBtnStatus.toString());

								String sts = rdBtnStatus.getText().toString()
										.trim();
								System.out.println("status is==" + sts);

								System.out.println("order_no------" + order_no);
								// Builds the update URL from the type, the account id, the tapped
								// order's number and the status label.
								String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/update_status.php?type=<type>&id=<id>&ordid=<oid>&status=<status>";
								strUrl = strUrl.replace("<type>", typeConverter);

								strUrl = strUrl.replace("<id>", accountId);
								strUrl = strUrl.replace("<oid>", order_no);
								// The one-argument encode uses the platform default charset; for
								// example, "In Process" becomes "In+Process".
								strUrl = strUrl.replace("<status>", URLEncoder.encode(sts));

								System.out.println("Type------" + typeConverter);
								System.out.println("Id------" + accountId);
								System.out.println("OrderNo------" + order_no);
								System.out
										.println("status------>>>>" + sts);

								// The status dialog closes right after the task starts, and the
								// task's OK handler dismisses viewDialog112 again.
								new ChangeStatusAsyncTask().execute(strUrl);

								viewDialog112.dismiss();

							}
						});
					}
				});

			}
		});

		// **********************Status Filter**********************
		btnFilter.setOnClickListener(new OnClickListener() {

			// Reuses the change-status layout as a filter picker. The chosen label decides which
			// status the list loads.
			@Override
			public void onClick(View arg0) {

				// ******************Dialog Box Status******************
				viewDialog112 = new Dialog(ViewOrderActivity.this);
				viewDialog112.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView112 = inflater.inflate(
						R.layout.activity_dialog_change_status, null);
				viewDialog112.setContentView(dialogView112);
				viewDialog112.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				// **********************Button*****************
				viewDialog112.show();

				final RadioGroup rdChangeStatus = (RadioGroup) viewDialog112
						.findViewById(R.id.rdChangeStatus);
				final Button btnSubmit = (Button) viewDialog112
						.findViewById(R.id.btnSubmit);

				btnSubmit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						int selectedItem = rdChangeStatus
								.getCheckedRadioButtonId();
						System.out.println("position is: " + selectedItem);

						rdBtnStatus = (RadioButton) viewDialog112
								.findViewById(selectedItem);
						System.out.println("status is=="
								+ rdBtnStatus.toString());

						String sts = rdBtnStatus.getText().toString().trim();
						System.out.println("status is==" + sts);
						// Saving the label lets the paging arrows keep the filter; pgno goes back
						// to 1 with it.
						filterStatus = sts;
						pgno = 1;

						// The four known labels match case-insensitively. Any other label starts
						// no request, but the dialog still closes.
						if (sts.equalsIgnoreCase("approved")) {
							System.out.println("Case 1");
							String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/order_detail.php?id=<id>&type=<type>&page=<pg>&txtstatus=<status>";
							strUrl = strUrl.replace("<id>", accountId);
							strUrl = strUrl.replace("<type>", typeConverter);
							strUrl = strUrl.replace("<pg>", pgnoVal);
							strUrl = strUrl.replace("<status>", "approved");

							new JSONAsyncTask().execute(strUrl);
						}

						else if (sts.equalsIgnoreCase("Disapproved")) {
							System.out.println("Case 2");

							String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/order_detail.php?id=<id>&type=<type>&page=<pg>&txtstatus=<status>";
							strUrl = strUrl.replace("<id>", accountId);
							strUrl = strUrl.replace("<type>", typeConverter);
							strUrl = strUrl.replace("<pg>", pgnoVal);
							strUrl = strUrl.replace("<status>", "Disapproved");

							new JSONAsyncTask().execute(strUrl);
						}

						else if (sts.equalsIgnoreCase("In Process")) {
							System.out.println("Case 3");
							String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/order_detail.php?id=<id>&type=<type>&page=<pg>&txtstatus=<status>";
							strUrl = strUrl.replace("<id>", accountId);
							strUrl = strUrl.replace("<type>", typeConverter);
							strUrl = strUrl.replace("<pg>", pgnoVal);
							// The space is written already form-encoded, as the paging handlers
							// produce with URLEncoder.
							strUrl = strUrl.replace("<status>", "In+Process");

							new JSONAsyncTask().execute(strUrl);
						}

						else if (sts.equalsIgnoreCase("Dispatch")) {
							System.out.println("Case 4");
							String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/order_detail.php?id=<id>&type=<type>&page=<pg>&txtstatus=<status>";
							strUrl = strUrl.replace("<id>", accountId);
							strUrl = strUrl.replace("<type>", typeConverter);
							strUrl = strUrl.replace("<pg>", pgnoVal);
							strUrl = strUrl.replace("<status>", "Dispatch");

							new JSONAsyncTask().execute(strUrl);
						}

						// Runs whichever branch matched, including when none did.
						viewDialog112.dismiss();
					}

				});
			}
		});

		// ************************Page Increment************************
		imgNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// pgno goes up before the request. With pgno 2 and totalpgno 3, the request asks
				// for page 3, and onPostExecute then hides the next arrow because 3 < 3 is false.
				pgno = pgno + 1;
				String Finalpg = String.valueOf(pgno);

				System.out.println("page no: " + pgno);
				String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/order_detail.php?id=<id>&type=<type>&page=<pg>&txtstatus=<status>";
				strUrl = strUrl.replace("<id>", accountId);
				strUrl = strUrl.replace("<type>", typeConverter);
				strUrl = strUrl.replace("<pg>", Finalpg);
				// filterStatus is encoded here, so "In Process" goes out as "In+Process".
				strUrl = strUrl.replace("<status>", URLEncoder.encode(filterStatus));
				
				new JSONAsyncTask().execute(strUrl);

			}
		});

		// ************************Page Decrement**************************
		imgPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Mirrors the next handler. Going from pgno 2 to 1 hides the previous arrow,
				// because 1 > 1 is false.
				pgno = pgno - 1;
				String Finalpg = String.valueOf(pgno);

				System.out.println("page no: " + pgno);
				String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/order_detail.php?id=<id>&type=<type>&page=<pg>&txtstatus=<status>";
				strUrl = strUrl.replace("<id>", accountId);
				strUrl = strUrl.replace("<type>", typeConverter);
				strUrl = strUrl.replace("<pg>", Finalpg);
				strUrl = strUrl.replace("<status>", URLEncoder.encode(filterStatus));
				new JSONAsyncTask().execute(strUrl);
			}
		});

	}

	// *********************Date***********************
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 builds the from-picker and id 2 the to-picker, each seeded from its stored fields;
		// any other id returns null.
		Dialog dialog = null;

		switch (id) {

		case 1:
			System.out.println("=========case dialog from date-------");
			dialog = new DatePickerDialog(this, pDateSetListener, pYear,
					pMonth, pDay);
			break;
		case 2:
			System.out.println("=========case dialog todate-------");
			dialog = new DatePickerDialog(this, pDateSetListenerTo, pYearTo,
					pMonthTo, pDayTo);
			break;
		}

		return dialog;
	}

	// ************************Back and Home keys***********************
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes this activity and starts mainactivity explicitly. Returning true for back
		// and home consumes the event, and every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte = new Intent(ViewOrderActivity.this, mainactivity.class);
			startActivity(inte);

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;

	}

	// **********************Change Status Async Task****************************
	class ChangeStatusAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Each task instance makes its own progress dialog with the activity as context, so tasks
		 * must be created on the UI thread.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				ViewOrderActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// res_code is reset to 0 before the request, so a network or parse failure leaves it
			// at 0 and onPostExecute reports a failed update. The response must carry an int
			// res_code and a res_message.
			try {
				System.out.println("url===" + params[0]);
				itemList.clear();
				res_code = 0;

				String data = CustomHttpClient.executeHttpGet(params[0]);

				System.out.println("Line===>" + data);
				JSONObject jo = new JSONObject(data);

				res_code = jo.getInt("res_code");
				Rmsg = jo.getString("res_message");
				return true;

			} // try end

			catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			super.onPostExecute(result);

			System.out.println("response ====" + result + "--------"
					+ order_status);
			// Only res_code 1 counts as success. After an exception, res_code stays 0 and result
			// is false, so both failure toasts appear.
			if (res_code == 1) {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						ViewOrderActivity.this);

				alertDialog.setTitle("Change Status");
				alertDialog.setMessage("" + Rmsg);
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								Toast.makeText(
										getApplicationContext(),
										"Successfully update a status...."
												+ order_status,
										Toast.LENGTH_LONG).show();
								System.out.println("status------3333"
										+ order_status);
								// Reloads the list with order_status as last set, by the row tap
								// or by the latest list load, and with the page held in pgnoVal.
								String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/order_detail.php?id=<id>&type=<type>&page=<pg>&txtstatus=<status>";
								strUrl = strUrl.replace("<id>", accountId);
								strUrl = strUrl.replace("<type>", typeConverter);
								strUrl = strUrl.replace("<pg>", pgnoVal);
								strUrl = strUrl.replace("<status>", URLEncoder.encode(order_status));
								new JSONAsyncTask().execute(strUrl);
								
								viewDialog112.dismiss();
								dialog.dismiss();

							}
						});
				alertDialog.show();

			} else {
				Toast.makeText(getApplicationContext(),
						"Failed to update a status...", Toast.LENGTH_LONG)
						.show();
			}

			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();

			}

		}
	}

	// *************************Json Asynk Task*******************************
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * loaded collects records on the worker thread, and viewOrderList is swapped only in
		 * onPostExecute, so the adapter's list is touched only on the UI thread.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				ViewOrderActivity.this);
		private LinkedList<ModelClassViewOrder> loaded = new LinkedList<ModelClassViewOrder>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);

				String data = CustomHttpClient.executeHttpGet(params[0]);

				System.out.println("Line===>" + data);
				// response_data is an object keyed "1" to "n" and is parsed again from its string
				// form. Total_Record sets n, so 3 means keys "1", "2" and "3", and a missing key
				// throws JSONException.
				JSONObject jo = new JSONObject(data);
				String recordsData = jo.getString("response_data");
				int jttlrec = jo.getInt("Total_Record");
				// page stays a string for display, and totalpgno is compared with pgno for the
				// arrows.
				page = jo.getString("page_number");
				totalpgno = jo.getInt("total_page");

				System.out.println("pgno: " + page);
				System.out.println("Total pgs: " + totalpgno);

				JSONObject recordsJson = new JSONObject(recordsData);

				for (int i = 0; i < jttlrec; i++) {

					String record = recordsJson.getString("" + (i + 1));
					JSONObject recordJson = new JSONObject(record);

					ModelClassViewOrder pstMessage = new ModelClassViewOrder();

					// These write the static order_no and order_status; after the loop they hold
					// the last record's values.
					order_no = recordJson.getString("order_no");
					String order_date = recordJson.getString("order_date");
					String order_amount = recordJson.getString("order_amount");
					String retailer_name = recordJson.getString("retailer_name");
					String distributer_name = recordJson
							.getString("distributer_name");
					String manager_name = recordJson.getString("manager_name");
					order_status = recordJson.getString("order_status");
					// The server key contains a space.
					int Total_Items = recordJson.getInt("Total Items");

					System.out.println("Order No: " + order_no);
					System.out.println("Order order_date: " + order_date);
					System.out.println("Order order_amount: " + order_amount);
					System.out.println("Order retailer_name: " + retailer_name);
					System.out.println("Order distributer_name: "
							+ distributer_name);
					System.out.println("Order manager_name: " + manager_name);
					System.out.println("Order order_status: " + order_status);
					System.out.println("Order Total_Items: " + Total_Items);

					pstMessage.setOrder_no(order_no);
					pstMessage.setOrder_date(order_date);
					pstMessage.setOrder_amount(order_amount);
					pstMessage.setRetailer_name(retailer_name);
					pstMessage.setDistributer_name(distributer_name);
					pstMessage.setManager_name(manager_name);
					pstMessage.setOrder_status(order_status);
					pstMessage.setTotal_Items(Total_Items);

					loaded.add(pstMessage);

				}

				return true;

			} // try end
			catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on failure too: records parsed before an error, or none, replace the list, and
			// a new adapter is set every time.
			progressDialog.dismiss();
			viewOrderList.clear();
			viewOrderList.addAll(loaded);

			adapter = new LazyAdapterViewOrder(ViewOrderActivity.this,
					viewOrderList);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// The label shows the server's page_number. When a request fails, page and totalpgno
			// keep their earlier values.
			txtPgNo.setText("" + page);

			// The arrows follow the local pgno against totalpgno: previous shows when pgno > 1,
			// and next shows when pgno < totalpgno.
			if (pgno > 1) {

				imgPrevious.setVisibility(View.VISIBLE);
				txtPgNo.setText("" + page);

			} else {
				imgPrevious.setVisibility(View.INVISIBLE);
			}

			if (pgno < totalpgno) {
				imgNext.setVisibility(View.VISIBLE);
				txtPgNo.setText("" + page);

			} else {
				imgNext.setVisibility(View.INVISIBLE);
				txtPgNo.setText("" + page);

			}

			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();

			}
		}
	}

	// *************************ItemList Asynk Task*******************************
	class JSONItemAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Clears and refills itemList on the worker thread for the order in the URL, then shows it
		 * in the detail dialog on the UI thread.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				ViewOrderActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);
				itemList.clear();

				String data = CustomHttpClient.executeHttpGet(params[0]);

				System.out.println("Line===>" + data);
				JSONObject jo = new JSONObject(data);
				// order_item_details is an object keyed "1" to "n", where n is total_order_item.
				// order_amount is stored on every item as well as in the field.
				String recordsData = jo.getString("order_item_details");
				jttlrec = jo.getInt("total_order_item");
				order_amount = jo.getString("order_amount");

				JSONObject recordsJson = new JSONObject(recordsData);

				for (int i = 0; i < jttlrec; i++) {

					String record = recordsJson.getString("" + (i + 1));
					JSONObject recordJson = new JSONObject(record);

					ModelClassItem pstMessage = new ModelClassItem();

					String itemname = recordJson.getString("itemname");
					String itemprice = recordJson.getString("itemprice");
					String itemqty = recordJson.getString("itemqty");
					itemtotalprice = recordJson.getInt("itemtotalprice");

					pstMessage.setOrder_amount(order_amount);
					pstMessage.setItemname(itemname);
					pstMessage.setItemprice(itemprice);
					pstMessage.setItemqty(itemqty);
					pstMessage.setItemtotalprice(itemtotalprice);

					itemList.add(pstMessage);

				}

				return true;

			} // try end

			catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();

			// Writes into the views rebound at row-tap time; txtStatus shows order_status as that
			// tap set it.
			adapterItemList = new LazyAdapterItemList(ViewOrderActivity.this,
					itemList);
			listviewadd.setAdapter(adapterItemList);
			adapterItemList.notifyDataSetChanged();

			// jttlrec is the number of item records, so an order with 4 lines shows 4 whatever the
			// quantities are.
			textttlqty.setText("" + jttlrec);
			textgrdttlmrp.setText("" + order_amount);
			txtStatus.setText("" + order_status);

			System.out.println("order id: " + order_no);

			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();

			}

		}
	}

}
