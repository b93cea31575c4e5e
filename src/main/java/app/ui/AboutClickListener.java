package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.selsara.cai.AboutActivity;
import com.selsara.cai.HelpHtmlActivity;
import com.selsara.cai.R;

import app.billing.BillingHelper;

import java.util.Arrays;
import java.util.List;

/**
 * About画面のリスナクラス。
 */
public final class AboutClickListener implements android.view.View.OnClickListener
{
	/**
	 * このリスナの種類。
	 */
	public final int kind;
	
	/**
	 * 親画面。
	 */
	public final AboutActivity activity;
	
	/**
	 * AboutClickListenerを構築する。
	 * 
	 * @param activity 親画面。
	 * @param kind this.kind
	 */
	public AboutClickListener( final AboutActivity activity, final int kind )
	{
		this.kind = kind;
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick( final View v )
	{
		switch ( kind ){
		case 0:
			//  ストアのアプリページを開く。
			final Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setData(Uri.parse( "market://details?id=com.example.app" ));
			activity.startActivity( intent );
			break;
		case 1: {
			// ★を購入。
			int id;
			final BillingHelper observer = this.activity.observer;
			final int state = observer.state;
			// A nonzero id chosen here selects one error dialog after the branch; 0 means the
			// purchase flow was started and no dialog is shown.
			if ( 1 == state ){
				id = 1;
			} else if ( 2 == state ){
				id = 2;
			}else if ( !observer.ready ){
				id = 3;
			}else {
				final ProductDetails productDetails = observer.productDetails;
				if ( null == productDetails ){
					id = 4;
				}else {
					//  購入処理の開始。
					final BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
					builder.setProductDetails( productDetails );
					//  サブスクライブ製品用に最初に取得したオファートークンを設定。
					final List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
					if ( null != offers && !offers.isEmpty() ){
						final String offerToken = offers.get( 0 ).getOfferToken();
						if ( null != offerToken ){
							builder.setOfferToken( offerToken );
						}
					}
					final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
						.setProductDetailsParamsList( Arrays.asList( builder.build() ) )
						.setIsOfferPersonalized( true )
						.build();
					
					//  購入フローを起動し、その結果を求める。
					final BillingResult responseObject = observer.billingClient.launchBillingFlow( this.activity, flowParams );
					
					// Any nonzero store code becomes dialog 5 after
					// BillingHelper.handleErrorCode has handled it.
					final int responseCode = responseObject.getResponseCode();
					if ( 0 != responseCode ){
						BillingHelper.handleErrorCode( responseCode );
						id = 5;
					} else {
						id = 0;
					}
				}
			}

			if ( 1 == id ) this.activity.showErrorDialog( -1, R.string.about_purchasing );
			if ( 2 == id ) this.activity.showErrorDialog( -1, R.string.about_failed );
			if ( 3 == id ) this.activity.showErrorDialog( -1, R.string.about_notregistered );
			if ( 4 == id ) this.activity.showErrorDialog( -1, R.string.about_nolicense );
			if ( 5 == id ) this.activity.showErrorDialog( -1, R.string.about_purchaseerror );
			break;
		}
		default:
			// プライバシーポリシー
			final Intent privacyIntent = new Intent( this.activity, HelpHtmlActivity.class );
			// The policy page address is built by appending a fixed file name to the settings base
			// URL.
			privacyIntent.putExtra( "url", this.activity.settings.getServerUrl() + "/privacypolicy_cai.html" );
			privacyIntent.putExtra( "title", this.activity.getString( R.string.about_privacy_policy_title ) );
			privacyIntent.putExtra( "mode", 10 );
			this.activity.startActivity( privacyIntent );
			break;
		}

	}

}
