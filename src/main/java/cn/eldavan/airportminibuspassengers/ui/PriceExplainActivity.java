/*
 * Shows the fare rules for one city. On open it posts the city code from the "adcode" extra to the
 * server's "/price" endpoint, parses the JSON reply with Gson, and writes the first price strategy
 * into three text views. A progress dialog is shown while the request runs. Without a network only
 * a toast appears and no request is made.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.info.CommonPriceStrategyInfo;
import cn.eldavan.airportminibuspassengers.info.PriceStrategyInfo;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.welvavo.peoplecarpro.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class PriceExplainActivity extends FragmentActivity {
	private TextView text_title ,priceexplain_base,priceexplain_more,priceexplain_content;
	private RelativeLayout title_left;
	/**
	 * The parsed reply; null until a reply parses.
	 */
	private CommonPriceStrategyInfo entity = null;
	/**
	 * First entry of the reply's price list, the only one displayed.
	 */
	private PriceStrategyInfo priceStrategy = null;
	private AbHttpUtil mAbHttpUtil;
	private String adCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_priceexplain);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10*1000);
		// The starting Intent must carry extras containing "adcode"; getExtras() returns null when
		// it carries none.
		adCode = this.getIntent().getExtras().getString("adcode");
		
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PriceExplainActivity.this.finish();
			}
		});
		
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("计价说明");
		
		priceexplain_base = (TextView) findViewById(R.id.priceexplain_base);
		priceexplain_more = (TextView) findViewById(R.id.priceexplain_more);
		priceexplain_content = (TextView) findViewById(R.id.priceexplain_content);
		
		if (HttpUtil.isNetworking(PriceExplainActivity.this)){
			doCallAreaImpl();
		}else{
			Toast.makeText(PriceExplainActivity.this, "网络异常，请检查网络后重新打开", Toast.LENGTH_SHORT).show();
		}		
	}

	private void doCallAreaImpl(){
		String mUrl = HttpHelper.getBaseUrl(this) + "/price";
		AbRequestParams mParams = new AbRequestParams();
		// The action code and city code are sent as form fields of the POST.
		mParams.put("actioncode", "0304");
		mParams.put("citycode", adCode);
		doPostAreaImpl(mUrl, mParams);
	}
	
	private void doPostAreaImpl(String mUrl, AbRequestParams mParams){
		mAbHttpUtil.post(mUrl, mParams, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				// The dialog opened here is removed in onFinish.
				AbDialogUtil.showProgressDialog(PriceExplainActivity.this, 0, "加载中...");
			}
			
			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(PriceExplainActivity.this);
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				PrintUtil.e("价格详情页" + content);
				try {
					// Malformed JSON throws JsonSyntaxException, caught below, so the text views
					// keep their layout defaults.
					entity = new Gson().fromJson(content, CommonPriceStrategyInfo.class);
					// The views are filled only when respcode is "00" and the price list is
					// non-empty; otherwise the screen stays as laid out.
					if (entity != null && entity.getRespcode().equals("00")) {
						if (entity.getPricelist().size()>0) {
							priceStrategy = entity.getPricelist().get(0);
							// Example: baseprice 10 and lengthkm 3 give "￥10元", "起步价" and "(含3公里)"
							// on three lines.
							priceexplain_base.setText("￥"+priceStrategy.getBaseprice()+"元\n起步价\n(含"+priceStrategy.getLengthkm()+"公里)");
							priceexplain_more.setText("￥"+priceStrategy.getExclength()+"元\n超出部分\n每公里"+priceStrategy.getExclength()+"元");
							// Builds five numbered rule lines. 1+"." is string concatenation
							// because the right operand is a String, so it yields "1." rather than
							// a sum.
							priceexplain_content.setText(1+"."+"缓行、等候费用:"+priceStrategy.getSlowrun_addprice()+"元/分钟(低于12km/h设定为低速行驶)\n"+2+"."+"高峰期费用:"+priceStrategy.getPeakprice()+"元/单次("+
									priceStrategy.getPeakhour_mstart().substring(0,priceStrategy.getPeakhour_mstart().length()-3)+"-"+priceStrategy.getPeakhour_mend().substring(0,priceStrategy.getPeakhour_mstart().length()-3)+";"+
									priceStrategy.getPeakhour_estart().substring(0,priceStrategy.getPeakhour_mstart().length()-3)+"—"+priceStrategy.getPeakhour_eend().substring(0,priceStrategy.getPeakhour_mstart().length()-3)+")"+"\n"+
									3+"."+"夜间服务费:"+priceStrategy.getNightprice()+"元/单次("+
									priceStrategy.getNightadd_start().substring(0,priceStrategy.getPeakhour_mstart().length()-3)+"—次日"+priceStrategy.getNightadd_end().substring(0,priceStrategy.getPeakhour_mstart().length()-3)+")"+"\n"+
									4+"."+"空驶费:超过"+priceStrategy.getEmptyrun()+"公里后加收空驶费用，每公里"+priceStrategy.getEmptyrun_price()+"元"+"\n"+5+"."+"高速费、停车费由乘客自理");
							
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				
			}
		});
	}
}
