/*
 * Shows a retailer's server-side cart and lets the user add products, remove cart lines and submit
 * the cart as an order. Every server call is an HTTP GET whose URL is built by replacing
 * placeholders in a template under CustomHttpClient.SALES_SERVER. Each call runs in an AsyncTask
 * subclass: doInBackground parses the JSON reply into activity fields or a task-local list, and
 * onPostExecute updates the views on the UI thread. After a successful add, remove or submit, a
 * ViewCartAsyncTask is started so the cart list and totals are reloaded from the server rather
 * than edited locally. The tasks share res_code, Rmsg and the product and cart lists as activity
 * fields, and each reads them back only after its own doInBackground has finished.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderActivity extends Activity{

	private Button buttonaddcart;
	public Dialog viewDialog112;
	/**
	 * did and rid are copied from LoginActivity in onCreate. rid keys the cart view and order
	 * submission URLs, and name keeps the name of the product row last tapped.
	 */
	public String did,name,rid;
	/**
	 * Cart rows last loaded from the server; ViewCartAsyncTask replaces its whole contents on the
	 * UI thread and then hands it to a new LazyAdapterViewCart.
	 */
	private LinkedList<ModelClassViewCart> viewCartList = new LinkedList<ModelClassViewCart>();
	/**
	 * Backs the product picker list, so a click position on lazyList indexes straight into it; it
	 * must hold the same rows the adapter shows.
	 */
	private LinkedList<ModelClassViewProduct> viewProductList = new LinkedList<ModelClassViewProduct>();
	/**
	 * Set in the add-cart click from the login kind. If none of the three kinds matches, it stays
	 * empty and the product and cart_add URLs carry an empty id.
	 */
	public String accountId = "";
	/**
	 * qtyValue is the quantity text, read on every keystroke by the watcher and read again,
	 * trimmed, before cart_add is called.
	 */
	public String qtyValue,item_category,item_name;
	public TextView textgrdttlmrp;
	public TextView textttlqty;
	/**
	 * finalPr holds the selected product's unit price string, which the quantity watcher
	 * multiplies; utype is the lower-cased login kind used by the category request.
	 */
	public String finalPr,utype;
	public Button btn_cancelord,btnSubmit_order;

	LazyAdapterViewProduct adapter;
	LazyAdapterFilterList adapterFilter;
	/**
	 * Category last picked in the filter dialog; "All" means the product list is reloaded without
	 * a category parameter.
	 */
	String spinCat = "All";
	String price;
	/**
	 * Filled by CategoryListAsyncTask with the server's categories followed by "All"; click
	 * positions in the filter list index into it.
	 */
	List<String> spinData = new ArrayList<String>();

	ListView listview_filter;
	public Dialog addCartDialog;
	/**
	 * Quantity times unit price, recomputed on each keystroke and only displayed; the server
	 * receives the quantity, not this value.
	 */
	public BigDecimal total;
	int gtotal = 0;

	/**
	 * Written on background threads by the add, remove and submit tasks. Each task resets res_code
	 * to 0 first, so a request that fails before parsing reads as a failure in onPostExecute.
	 */
	int res_code,res_order_no;
	String Rmsg;
	/**
	 * Grand_Total and jttlrec are set by ViewCartAsyncTask and shown as the cart total and the
	 * number of cart lines.
	 */
	int Grand_Total,jttlrec,tot_price;

	public static ListView listviewAddCart;
	ListView lazyList;
	/**
	 * pid is set when a product row is tapped and later read by the Add button listener when it
	 * builds the cart_add URL.
	 */
	public static String pid;

	/**
	 * Binds the views, starts the first cart load, and installs the listeners for the add-to-cart
	 * flow, cancel and submit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_order);
		// Lower-cased login kind; used only as the type parameter of the category request.
		utype = mainactivity.loginwith.toLowerCase();
		did = LoginActivity.distributer_id;
		rid = LoginActivity.retailer_id;
		
		listviewAddCart = (ListView) findViewById(R.id.listviewAddCart);
		buttonaddcart = (Button) findViewById(R.id.buttonaddcart);
		textgrdttlmrp = (TextView) findViewById(R.id.textgrdttlmrp);
		textttlqty = (TextView) findViewById(R.id.textttlqty);
		btn_cancelord = (Button) findViewById(R.id.btn_cancelord);
		btnSubmit_order = (Button) findViewById(R.id.btnSubmit_order);

		// The cart is loaded as soon as the layout is set, so the list and totals fill in before
		// any user action.
		String ViewCartList = CustomHttpClient.SALES_SERVER + "/sales/ai/cart_view.php?rid=<id>";
		ViewCartList = ViewCartList.replace("<id>", rid);

		new ViewCartAsyncTask().execute(ViewCartList);

		buttonaddcart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Each click builds a fresh full-screen, untitled product picker and stores it in
				// viewDialog112.
				viewDialog112 = new Dialog(AddOrderActivity.this);
				viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog112.requestWindowFeature(viewDialog112.getWindow().FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) AddOrderActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
				View dialogView112 = inflater.inflate(R.layout.activity_add_cart, null);
				viewDialog112.setContentView(dialogView112);
				viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				viewDialog112.show();
				// A new empty list is assigned before loading, so positions from an earlier picker
				// are not reused.
				viewProductList = new LinkedList<ModelClassViewProduct>();

				lazyList = (ListView) viewDialog112.findViewById(R.id.lazyList);
				Button btnimgfilter = (Button)viewDialog112.findViewById(R.id.btnimgfilter);

				// The product request's type comes from the stored "user_type" preference,
				// defaulting to "RETAILER", while accountId below is chosen from
				// mainactivity.loginwith.
				final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AddOrderActivity.this);
				String type = pref.getString("user_type", "RETAILER");
				final String typeConverter = type.toLowerCase();

				String loginWith = mainactivity.loginwith;

				// These are contains checks tried in order, so a value that contains "MANAGER"
				// selects manager_id even if it also contains another kind.
				if(loginWith.contains("MANAGER")){
					accountId = LoginActivity.manager_id;
					System.out.println("Final Mgr id: "+accountId);
				}else if(loginWith.contains("DISTRIBUTER")){
					accountId = LoginActivity.distributer_id;
					System.out.println("Final Dist id: "+accountId);
				}else if(loginWith.contains("RETAILER")){
					accountId = LoginActivity.retailer_id;
					System.out.println("Final Ret id: "+accountId);
				}

				String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/product_view.php?id=<id>&type=<type>";
				strUrl = strUrl.replace("<id>", accountId);
				strUrl = strUrl.replace("<type>", typeConverter);

				// JSONAsyncTask fills viewProductList and sets its adapter on lazyList, which is
				// assigned just above so it is ready when onPostExecute runs.
				new JSONAsyncTask().execute(strUrl);

				lazyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressWarnings("unused")
					public void onItemClick(AdapterView<?>parent,View view,int position,long id){
						// The picker is closed before the quantity dialog opens; the row's fields
						// are still read from viewProductList, which the dismissal does not touch.
						viewDialog112.dismiss();

						addCartDialog = new Dialog(AddOrderActivity.this);
						addCartDialog.setContentView(R.layout.activity_dialog_add_cart);
						addCartDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						String category = viewProductList.get(position).getItem_category();
						name = viewProductList.get(position).getItem_name();
						final String price_unit = viewProductList.get(position).getItem_price_unit();
						price = viewProductList.get(position).getItem_unit_price();
						String unit = viewProductList.get(position).getItem_unit();
						// Stored in the static pid so the Add button listener, which runs later,
						// builds its URL from this row.
						pid = viewProductList.get(position).getItem_rec_id();

						TextView txtDialogCategory = (TextView) addCartDialog.findViewById(R.id.txtDialogCategory);
						TextView txtDialogName = (TextView) addCartDialog.findViewById(R.id.txtDialogName);
						TextView txtDialogPrice = (TextView) addCartDialog.findViewById(R.id.txtDialogPrice);
						final TextView txtDialogTotalPrice = (TextView) addCartDialog.findViewById(R.id.txtDialogTotalPrice);
						final EditText edtQty = (EditText) addCartDialog.findViewById(R.id.edtQty);
						Button btnAddCart = (Button) addCartDialog.findViewById(R.id.btnAddCart);
						Button btnCancel = (Button) addCartDialog.findViewById(R.id.btnCancel);
						finalPr = price;
						System.out.println("Finl PR------>"+finalPr);
						System.out.println(finalPr.substring(1, finalPr.length()-1));

						addCartDialog.show();

						txtDialogCategory.setText(""+category);
						txtDialogName.setText(""+name);
						// The price label joins its parts with a dot and a slash: price_unit "X",
						// price "12.50" and unit "kg" give "X.12.50/kg".
						txtDialogPrice.setText(price_unit+"." +price+"/"+unit);

						edtQty.addTextChangedListener(new TextWatcher() {

							int qt;
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {

								// The total label is recomputed on every edit; when the field is
								// empty it shows price_unit followed by ".0" instead of a product.
								if(s.length() >0){
									qtyValue = edtQty.getText().toString();
									System.out.println("Qt is ---->"+qt);
									qt = Integer.parseInt(qtyValue);
									System.out.println("Qt1 is ---->"+qt);
									// Removes every ".00" in the price before parsing. BigDecimal
									// treats "25" and "25.00" as the same number, so this only
									// changes the scale: with quantity 4 the label shows 100
									// instead of 100.00. A price of "12.50" is left unchanged and
									// 3 units give 37.50.
									String finalstr =finalPr.replace(".00","");
									BigDecimal unitPrice = new BigDecimal(finalstr);
									total = unitPrice.multiply(BigDecimal.valueOf(qt));
									txtDialogTotalPrice.setText(price_unit+"." +total);
									System.out.println("total is----->"+total);
								}else{
									txtDialogTotalPrice.setText(price_unit+".0");
								}
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

							@Override
							public void afterTextChanged(Editable s) {
							}
						});

						btnAddCart.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// The trimmed text is what goes into the URL. An empty field shows
								// a toast and returns with the dialog still open, so the user can
								// type a quantity.
								qtyValue = edtQty.getText().toString().trim();
								if (qtyValue.length() <= 0) {
									Toast.makeText(getApplicationContext(), "Please enter Quantity", Toast.LENGTH_LONG).show();
									return;
								}
								// The rid parameter takes accountId, not the rid field, so the
								// cart entry is filed under the id chosen by login kind; qid is
								// the quantity text as typed.
								String add_cart_url = CustomHttpClient.SALES_SERVER + "/sales/ai/cart_add.php?rid=<rid>&pid=<pid>&qid=<qid>";
								add_cart_url= add_cart_url.replace("<rid>", accountId);
								add_cart_url = add_cart_url.replace("<pid>", pid);
								add_cart_url = add_cart_url.replace("<qid>", qtyValue);

								System.out.println("--> rid-->"+accountId+"\n-->pid-->"+pid+"\n-->qid-->"+qtyValue);

								// The request runs asynchronously and the dialog closes at once.
								// AddCartJSONAsyncTask reports the result and refreshes the cart.
								new AddCartJSONAsyncTask().execute(add_cart_url);
								addCartDialog.dismiss();
							}
						});

						btnCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								addCartDialog.dismiss();
							}
						});

					}
				});

				// Opens a category list over the still-visible product picker. Picking a category
				// reloads the picker's own list in place.
				btnimgfilter.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewDialog112 = new Dialog(AddOrderActivity.this);
						viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog112.requestWindowFeature(viewDialog112.getWindow().FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater) AddOrderActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						View dialogView112 = inflater.inflate(R.layout.filter_dialog_list, null);
						viewDialog112.setContentView(dialogView112);
						viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

						listview_filter = (ListView)viewDialog112.findViewById(R.id.listview_filter);
						viewDialog112.show();
						listview_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								viewDialog112.dismiss();

								// The last entry is the "All" that CategoryListAsyncTask appends
								// after the server's categories.
								spinCat = spinData.get(position);

								// "All" repeats the unfiltered product request. Any other category
								// is URL-encoded in form style before it is inserted, so "Soft
								// Drinks" is sent as "Soft+Drinks".
								if(spinCat.equalsIgnoreCase("All"))
								{
									String strUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/product_view.php?id=<id>&type=<type>";
									strUrl = strUrl.replace("<id>", accountId);
									strUrl = strUrl.replace("<type>", typeConverter);

									// The new JSONAsyncTask replaces viewProductList in
									// onPostExecute and sets a new adapter on lazyList, which
									// still refers to the product picker's list.
									new JSONAsyncTask().execute(strUrl);
								}
								else
								{
									String srtFilterCat = CustomHttpClient.SALES_SERVER + "/sales/ai/product_view.php?id=<id>&type=<type>&category=<cat>";
									srtFilterCat = srtFilterCat.replace("<id>", accountId);
									srtFilterCat = srtFilterCat.replace("<type>", typeConverter);
									String str = URLEncoder.encode(spinCat);
									srtFilterCat = srtFilterCat.replace("<cat>",(str));
									new JSONAsyncTask().execute(srtFilterCat);
								}
							}
						});

						// The category request uses did and utype, not accountId. It starts after
						// listview_filter is assigned, because the task's onPostExecute binds its
						// adapter to that view.
						String catList = CustomHttpClient.SALES_SERVER + "/sales/ai/category_view.php?type=<type>&id=<id>";
						catList = catList.replace("<id>", did);
						catList = catList.replace("<type>", utype);
						new CategoryListAsyncTask().execute(catList);
					}

				});

			}
		});

		// Returns to mainactivity with a slide animation; unlike the back key, it does not call
		// finish() first.
		btn_cancelord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inte = new Intent(AddOrderActivity.this, mainactivity.class);
				startActivity(inte);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		// Sends rid to cart_order.php. SubmitOrderJSONAsyncTask shows the reply and reloads the
		// cart.
		btnSubmit_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.out.println("Retailer id----------"+rid);
				String Submit_Order = CustomHttpClient.SALES_SERVER + "/sales/ai/cart_order.php?rid=<rid>";
				Submit_Order = Submit_Order.replace("<rid>", rid);
				new SubmitOrderJSONAsyncTask().execute(Submit_Order);
				
				
			}
		});

	}

	/**
	 * Back finishes this screen and reopens mainactivity with the same slide as the cancel button.
	 * Home moves the task to the background. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK://Keycode of back button
			finish();
			Intent inte = new Intent(AddOrderActivity.this, mainactivity.class);
			startActivity(inte);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			ret = true;
			break;
		case KeyEvent.KEYCODE_HOME://Keycode of home button
			moveTaskToBack(true);
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * Finishes this activity, then opens objClass. When flag is not null it is passed as the
	 * "from" extra, and the screen slides in from the right.
	 */
	protected void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Fetches the category names into spinData, then binds them to the filter dialog's list.
	 */
	class CategoryListAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(
				AddOrderActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// spinData is cleared before the request, and "All" is appended only after a full
				// parse, so a failed request leaves an empty filter list.
				spinData.clear();
				System.out.println("url===" + params[0]);
				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);
				JSONObject jo = new JSONObject(data);
				String response_data = jo.getString("response_data");
				int Total_Record = jo.getInt("Total_Record");

				JSONObject CalObj = new JSONObject(response_data);
				// response_data is an object keyed "1" to "Total_Record". For example,
				// Total_Record 3 reads keys "1", "2" and "3", and "All" becomes the fourth entry.
				// A missing key throws JSONException, which keeps the entries read so far and
				// returns false.
				for (int i = 1; i <= Total_Record; i++) {
					String cate = CalObj.getString(""+i);
					System.out.println("Category ----------- "+ cate);
					spinData.add(cate);
				}
				spinData.add("All");
				return true;
			} catch (IOException e) {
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
			// The adapter is rebuilt even after a failure, so the filter list shows whatever
			// spinData holds; the toast is added only when result is false.
			adapterFilter = new LazyAdapterFilterList(AddOrderActivity.this, spinData, 0);
			listview_filter.setAdapter(adapterFilter);
			adapterFilter.notifyDataSetChanged();				

			if (!result) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG)
				.show();
			}

		}
	}


	/**
	 * Sends one cart_add request and reports its res_code. On success, the cart is reloaded once
	 * the user confirms.
	 */
	class AddCartJSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(
				AddOrderActivity.this);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}
		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);
				// Empties the list that backs the product picker; the picker was already dismissed
				// when the product row was tapped.
				viewProductList.clear();
				// Reset so that an I/O or parse failure leaves 0, which onPostExecute treats as a
				// failed add.
				res_code = 0;
				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);
				JSONObject jo = new JSONObject(data);
				// The value is not kept; reading it only makes a reply without res_message throw,
				// which turns the call into a failure.
				jo.getString("res_message");
				res_code = jo.getInt("res_code");
				return true;
			} catch (IOException e) {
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
			System.out.println("response ====" + result);
			// Only res_code 1 counts as success. When the request fails, res_code is still 0, so
			// the user sees both the "Failed to added" toast and the fetch-failure toast below.
			if(res_code == 1){
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddOrderActivity.this);
				alertDialog.setTitle("Add Cart");
				alertDialog.setMessage("Successfully added");
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cleared right away; ViewCartAsyncTask fills it again in its
						// onPostExecute from its own task-local list.
						viewCartList.clear();
						String ViewCartList = CustomHttpClient.SALES_SERVER + "/sales/ai/cart_view.php?rid=<id>";
						ViewCartList = ViewCartList.replace("<id>", rid);
						new ViewCartAsyncTask().execute(ViewCartList);
					}
				});
				alertDialog.show();
			}else{
				Toast.makeText(getApplication(), "Failed to added", Toast.LENGTH_LONG).show();
			}

			if (!result) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads the product catalogue, optionally filtered by category, into a task-local list and
	 * swaps it into viewProductList on the UI thread, so the adapter's list is never changed from
	 * the background thread.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(
				AddOrderActivity.this);
		private LinkedList<ModelClassViewProduct> loaded = new LinkedList<ModelClassViewProduct>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(String... params) {
			String item_rec_id,item_code, item_unit_price, item_price_unit,item_description,item_unit,PhotoPath;

			try {
				System.out.println("url===" + params[0]);
				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);
				JSONObject jo = new JSONObject(data);
				String recordsData = jo.getString("response_data");
				// This local jttlrec shadows the activity field, so loading products does not
				// change the cart line count shown on screen.
				int jttlrec = jo.getInt("Total_Record");
				JSONObject	recordsJson = new JSONObject(recordsData);

				// Records are keyed from "1", so index i reads key i+1. The item_name and
				// item_category fields of the activity keep the last record's values.
				for(int i=0;i<jttlrec;i++)
				{
					String record =  recordsJson.getString(""+(i+1));
					JSONObject recordJson = new JSONObject(record);
					ModelClassViewProduct pstMessage = new ModelClassViewProduct();
					item_rec_id = recordJson.getString("item_rec_id");
					item_code = recordJson.getString("item_code");
					item_name = recordJson.getString("item_name");
					item_category = recordJson.getString("item_category");
					item_unit = recordJson.getString("item_unit");
					item_unit_price = recordJson.getString("item_unit_price");
					item_price_unit = recordJson.getString("item_price_unit");
					item_description = recordJson.getString("item_description");
					PhotoPath = recordJson.getString("PhotoPath");

					pstMessage.setItem_rec_id(item_rec_id);
					pstMessage.setItem_code(item_code);
					pstMessage.setItem_name(item_name);
					pstMessage.setItem_category(item_category);
					pstMessage.setItem_unit(item_unit);
					pstMessage.setItem_unit_price(item_unit_price);
					pstMessage.setItem_price_unit(item_price_unit);
					pstMessage.setItem_description(item_description);
					pstMessage.setPhotoPath(PhotoPath);
					loaded.add(pstMessage);
				}
				return true;
			} catch (IOException e) {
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
			// This runs even when result is false, so records parsed before an exception are still
			// shown, followed by the failure toast.
			viewProductList.clear();
			viewProductList.addAll(loaded);

			adapter = new LazyAdapterViewProduct(AddOrderActivity.this, viewProductList, 0);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			if (!result) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG)
				.show();
			}

		}
	}

	/**
	 * Reloads the cart for the URL's retailer id. It sets the cart list, the line count and the
	 * grand total shown at the bottom of the screen.
	 */
	class ViewCartAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(AddOrderActivity.this);
		private LinkedList<ModelClassViewCart> loaded = new LinkedList<ModelClassViewCart>();

		String item_id,item_code, item_unit_price, item_price_unit,item_unit,item_qty;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}
		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);
				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);
				JSONObject jo = new JSONObject(data);
				String recordsData = jo.getString("response_data");
				jttlrec = jo.getInt("Total_Record");
				// org.json's getInt accepts a number or a numeric string and drops any fraction,
				// so a Grand_Total of 150.75 is stored as 150 and later shown as "150.00".
				Grand_Total = jo.getInt("Grand_Total");
				System.out.println("Grand_Total-------------------"+Grand_Total);
				JSONObject recordsJson = new JSONObject(recordsData);

				for(int i=0;i<jttlrec;i++)
				{
					String record =  recordsJson.getString(""+(i+1));
					JSONObject recordJson = new JSONObject(record);
					ModelClassViewCart pstMessage = new ModelClassViewCart();
					item_id = recordJson.getString("item_id");
					item_code = recordJson.getString("item_code");
					item_name = recordJson.getString("item_name");
					item_unit_price = recordJson.getString("item_unit_price");
					item_price_unit = recordJson.getString("item_price_unit");
					item_unit = recordJson.getString("item_unit");
					item_qty = recordJson.getString("item_qty");
					tot_price =  recordJson.getInt("tot_price");
					System.out.println("item_id=="+item_id);

					pstMessage.setItem_id(item_id);
					pstMessage.setItem_code(item_code);
					pstMessage.setItem_name(item_name);
					pstMessage.setItem_unit_price(item_unit_price);
					pstMessage.setItem_price_unit(item_price_unit);
					pstMessage.setItem_unit(item_unit);
					pstMessage.setItem_qty(item_qty);
					pstMessage.setTot_price(tot_price);
					loaded.add(pstMessage);
				}

				// With an empty cart the loop never runs, so tot_price is reset here instead of
				// keeping the last line's value; it is only logged afterwards.
				if(jttlrec==0)
				{
					tot_price=0;
				}

				return true;
			} catch (IOException e) {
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
			// Even after a failure, the list is swapped for whatever was loaded, and the labels
			// show whatever the fields last held.
			viewCartList.clear();
			viewCartList.addAll(loaded);
			System.out.println("--------------tot_price: "+tot_price);


			textgrdttlmrp.setText(Grand_Total+".00");
			// Shows the number of cart lines, not the sum of their quantities.
			textttlqty.setText(""+jttlrec);

			LazyAdapterViewCart adapterViewCart = new LazyAdapterViewCart(AddOrderActivity.this, viewCartList, 0);
			listviewAddCart.setAdapter(adapterViewCart);
			adapterViewCart.notifyDataSetChanged();

			if (!result) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Binds cart rows to the view_cart_raw layout and gives each row a delete button that calls
	 * cart_delete.php for that line's item id.
	 */
	public class LazyAdapterViewCart extends BaseAdapter {


		String Rmsg;
		public String rid;
		private List<ModelClassViewCart> items;
		private Activity activity;
		LayoutInflater inflater;
		int Resource;

		public LazyAdapterViewCart(Activity ctx,
				LinkedList<ModelClassViewCart> cartItems,
				int drawerListItem) {
			this.activity = ctx;
			this.items = cartItems;

			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.Resource = drawerListItem;

		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// Recycled rows are reused, but every label and the click listener are set again on
			// each bind, so a reused row never keeps another line's data.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.view_cart_raw, null);
			}

			TextView txtItemName = (TextView) vi.findViewById(R.id.txtItemName);
			TextView txtItemPrice = (TextView) vi.findViewById(R.id.txtItemPrice);
			TextView txtItemQty = (TextView) vi.findViewById(R.id.txtItemQty);
			TextView txtItemTotalPrice = (TextView) vi.findViewById(R.id.txtItemTotalPrice);
			ImageView imgDeleteCart  = (ImageView) vi.findViewById(R.id.imgDeleteCart);
			// Reread from LoginActivity on every bind; the delete URL below is built from it.
			rid = LoginActivity.retailer_id;
			final ModelClassViewCart vmpMessage = items.get(position);
			System.out.println("vmp length is:"+vmpMessage);
			String qty = vmpMessage.getItem_qty();
			// Drops ".00" from the quantity, so "3.00" is shown as "3".
			qty=qty.replace(".00","");

			txtItemName.setText(""+ vmpMessage.getItem_name());
			txtItemPrice.setText(""+ vmpMessage.getItem_unit_price());
			txtItemQty.setText(""+qty);
			txtItemTotalPrice.setText(""+ vmpMessage.getTot_price());

			// Final copies for the click listener. Only Itemid and rid go into the delete URL; the
			// other values are only logged.
			final String Itemid = vmpMessage.getItem_id();
			final String ItemName = vmpMessage.getItem_name();
			final String ItemPrice = vmpMessage.getItem_unit_price();
			final String ItemQty = vmpMessage.getItem_qty();
			final int ItemTotalPrice = vmpMessage.getTot_price();
			
			imgDeleteCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("Remove Button Click ......1");
					System.out.println("Rid......---"+rid);
					System.out.println("Product id......---"+Itemid);
					System.out.println("ItemName......---"+ItemName);
					System.out.println("ItemPrice......---"+ItemPrice);
					System.out.println("ItemQty......---"+ItemQty);
					System.out.println("ItemTotalPrice......---"+ItemTotalPrice);

					String Remove_Cart = CustomHttpClient.SALES_SERVER + "/sales/ai/cart_delete.php?rid=<rid>&pid=<pid>";
					Remove_Cart = Remove_Cart.replace("<rid>", rid);
					Remove_Cart = Remove_Cart.replace("<pid>", Itemid);

					System.out.println("--> rid-->"+rid+"\n-->pid-->"+Itemid);

					// The task is an inner class of the activity; the adapter can create it
					// because the adapter is itself a non-static inner class of the activity.
					new RemoveCartJSONAsyncTask().execute(Remove_Cart);
					
				}
			});
			return vi;

		}

	}




	/**
	 * Sends one cart_delete request and keeps the server's res_message and res_code. On success,
	 * the cart is reloaded once the user confirms.
	 */
	class RemoveCartJSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		ProgressDialog progressDialog = new ProgressDialog(AddOrderActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);
				res_code = 0;
				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);
				JSONObject jo = new JSONObject(data);
				Rmsg = jo.getString("res_message");
				res_code = jo.getInt("res_code");
				return true;
			} catch (IOException e) {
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
			System.out.println("response ====" + result);

			if(res_code == 1){
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddOrderActivity.this);
				alertDialog.setTitle("Remove Cart");
				// Shows the server's res_message as given; the success check depends only on
				// res_code.
				alertDialog.setMessage(""+Rmsg);
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Toast.makeText(getApplicationContext(), "Remove Item from Cart...", Toast.LENGTH_LONG).show();

						String ViewCartList = CustomHttpClient.SALES_SERVER + "/sales/ai/cart_view.php?rid=<id>";
						// Inside this task, rid refers to the activity's field rather than the
						// adapter's copy, though both are taken from LoginActivity.retailer_id.
						ViewCartList = ViewCartList.replace("<id>", rid);

						new ViewCartAsyncTask().execute(ViewCartList);
						dialog.dismiss();

					}
				});
				alertDialog.show();
			}else{
				Toast.makeText(getApplicationContext(), "Failed to remove Item from Cart...", Toast.LENGTH_LONG).show();
			}

			if (!result) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}
	}


	/**
	 * Submits the cart as an order and shows the returned order number. After the user confirms,
	 * the cart is reloaded.
	 */
	class SubmitOrderJSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(AddOrderActivity.this);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}
		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);
				res_code = 0;
				String data = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + data);
				JSONObject jo = new JSONObject(data);
						
				// res_code is read first. A reply that has res_code 1 but lacks res_message or
				// res_order_no still shows the success dialog, with the previous message or
				// number, followed by the fetch-failure toast.
				res_code = jo.getInt("res_code");
				Rmsg = jo.getString("res_message");
				
				res_order_no = jo.getInt("res_order_no");
				System.out.println("O.no: "+res_order_no);
				
				return true;
			} catch (IOException e) {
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
			System.out.println("response ====" + result);
			if(res_code == 1){
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddOrderActivity.this);
				alertDialog.setTitle("Submit Order");
				// The number and the message are joined with no separator: order 57 with the
				// message "placed" reads "Order No: 57placed".
				alertDialog.setMessage("Order No: "+res_order_no+Rmsg);
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getApplicationContext(), "Successfully Ordered...", Toast.LENGTH_LONG).show();
						String ViewCartList = CustomHttpClient.SALES_SERVER + "/sales/ai/cart_view.php?rid=<id>";
						ViewCartList = ViewCartList.replace("<id>", rid);

						// The cart is reloaded after submission, so the list shows whatever the
						// server now holds for this retailer.
						new ViewCartAsyncTask().execute(ViewCartList);
						dialog.dismiss();
						
					}
				});
				alertDialog.show();
			}else{
				Toast.makeText(getApplicationContext(), "Failed Order...", Toast.LENGTH_LONG).show();
			}

			if (!result) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}
	}

}
