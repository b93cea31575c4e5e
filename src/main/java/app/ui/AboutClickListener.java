/*
 * Handles taps on the About screen, and the kind given at construction picks the action. Kind 0
 * opens the store listing, kind 1 runs an in-app purchase through the activity's BillingHelper,
 * and any other value opens the privacy policy in HelpHtmlActivity. The purchase path checks the
 * helper's state, builds product params and purchase flow params, and checks them against the
 * features the StoreClient supports. It then submits a buy-intent task, waits for its bundle and
 * starts ProxyBillingActivity on success. Each failure is logged through the client's logger, most
 * are also passed to postResult, and all of them end in a dialog id that picks the message shown
 * last.
 */
package app.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.j_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.ads.Og;
import com.google.android.gms.internal.measurement.T1_2;
import com.google.android.gms.internal.play_billing.L0_2;
import com.google.android.gms.internal.play_billing.f_2;
import com.google.android.gms.internal.play_billing.q_2;
import com.selsara.cai.AboutActivity;
import com.selsara.cai.HelpHtmlActivity;
import com.selsara.cai.R;

import billing.BillingProtoFactory;
import billing.BuyIntentTask;
import billing.ExtraParamsBuyIntentTask;
import billing.ProductInfo;
import billing.ProductParams;
import billing.PurchaseFlowParams;
import billing.StoreClient;
import billing.StoreResult;
import billing.StoreResults;
import collect.FixedList;
import logging.EventLogger;
import util.DialogUtil;
import app.billing.BillingHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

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
		// Both fields are final, so the branch onClick takes is fixed for the life of this
		// listener.
		this.kind = kind;
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick( final View v )
	{
		// Any kind other than 0 or 1, including a negative one, falls to the default
		// privacy-policy branch.
		switch ( kind ){
		case 0:
			//  ストアのアプリページを開く。
			final Intent intent = new Intent( Intent.ACTION_VIEW );
			// ACTION_VIEW with a market: URI needs an installed activity that handles that scheme,
			// and startActivity throws ActivityNotFoundException when there is none.
			intent.setData(Uri.parse( "market://details?id=com.example.app" ));
			activity.startActivity( intent );
			break;
		case 1: {
			// ★を購入。
			int id;
			final BillingHelper observer = this.activity.observer;
			final int state = observer.state;
			// The state checks come before the ready check, so state 1 or 2 decides the message
			// even when the helper is not ready; for example, state 2 with ready false gives id 2
			// and the about_failed message.
			if ( 1 == state ){
				id = 1;
			} else if ( 2 == state ){
				id = 2;
			}else if ( !observer.ready ){
				id = 3;
			}else {
				// Reached only when state is neither 1 nor 2 and ready is true; a null
				// productDetails gives id 4 and no purchase is tried.
				final ProductInfo productDetails = observer.productDetails;
				if ( null == productDetails ){
					id = 4;
				}else {
					//  購入処理の開始。
					final T1_2 builder = new T1_2();
					builder.a = productDetails;
					//  サブスクライブ製品用に最初に取得したオファートークンを設定。
					if ( null != productDetails.getFirstOffer() ){
						final String offerToken = productDetails.getFirstOffer().offerToken;
						if ( null != offerToken ){
							builder.b = offerToken;
						}
					}
					
					// These two checks throw NullPointerException out of onClick instead of
					// showing a dialog: the product is always required, and a product with
					// non-null subscriptionOffers also needs an offer token.
					final ProductInfo builtDetails = (ProductInfo)builder.a;
					if ( null == builtDetails ){
						throw new NullPointerException( "ProductDetails is required for constructing ProductDetailsParams." );
					} else if ( null != builtDetails.subscriptionOffers && null == (String)builder.b ){
						throw new NullPointerException( "offerToken is required for constructing ProductDetailsParams for subscriptions." );
					}
					final ProductParams productDetailsParams = new ProductParams( builder );
					
					final Object[] productDetailsParamsList = { productDetailsParams };
					// The one-element array goes through DialogUtil.checkNotNullElements and
					// FixedList.fromArray with a count of 1, and is then copied into a mutable
					// ArrayList.
					DialogUtil.checkNotNullElements( 1, productDetailsParamsList );
					final ArrayList<ProductParams> paramsList = new ArrayList<ProductParams>( FixedList.fromArray( 1, productDetailsParamsList ) );
					
					// paramsList holds the one params object built above, so hasParams is true on
					// this path and also feeds packageNameSet below.
					final boolean hasParams = !paramsList.isEmpty();
					if ( !hasParams ){
						throw new IllegalArgumentException( "Details of the products must be provided." );
					}
					//  簡単に事前チェックする
					final ProductParams params = paramsList.get( 0 );
					// Every element after the first must have the first product's type unless its
					// type is "play_pass_subs"; with one element the loop only runs the null
					// check.
					for ( int i = 0; i < paramsList.size(); i++ ){
						final ProductParams detailsParams = paramsList.get( i );
						if ( null == detailsParams ){
							throw new IllegalArgumentException( "ProductDetailsParams cannot be null." );
						}
						if ( i != 0 ){
							final ProductInfo productDetails1 = detailsParams.productInfo;
							if ( !productDetails1.productType.equals( params.productInfo.productType )
									&& !productDetails1.productType.equals( "play_pass_subs" ) ){
								throw new IllegalArgumentException( "All products should have same ProductType." );
							}
						}
					}
					// optString returns "" for a missing key, so products that lack packageName
					// compare equal; the check is skipped when either side is "play_pass_subs".
					final String packageName = params.productInfo.json.optString( "packageName" );
					for ( final ProductParams detailsParams : paramsList ){
						if ( !params.productInfo.productType.equals( "play_pass_subs" )
								&& !detailsParams.productInfo.productType.equals( "play_pass_subs" )
								&& !packageName.equals( detailsParams.productInfo.json.optString( "packageName" ) ) ){
							throw new IllegalArgumentException( "All products must have the same package name." );
						}
					}
					
					final PurchaseFlowParams flowParams = new PurchaseFlowParams();
					// True only when the first product's JSON has a non-empty packageName; it is
					// one of the inputs to plainFlow below.
					flowParams.packageNameSet = hasParams && !paramsList.get( 0 ).productInfo.json.optString( "packageName" ).isEmpty();
					flowParams.accountId = null;
					flowParams.profileId = null;
					// Both kinds of replacement input are null here, so both flags are false; the
					// throw fires only when old-purchase data and an original transaction id are
					// both given.
					final boolean hasOldPurchase = !( TextUtils.isEmpty( null ) && TextUtils.isEmpty( null ) );
					final boolean hasOriginalTransaction = !TextUtils.isEmpty( null );
					if ( hasOldPurchase && hasOriginalTransaction ){
						throw new IllegalArgumentException( "Please provide Old SKU purchase information(token/id) or original external transaction id, not both." );
					}
					// The shown code later sends d as oldSkuPurchaseToken and e as
					// originalExternalTransactionId, both null here, and reads b and c as the two
					// mode values, both 0 here.
					final j_2 updateParams = new j_2();
					updateParams.d = null;
					updateParams.b = 0;
					updateParams.c = 0;
					updateParams.e = null;
					flowParams.updateParams = updateParams;
					flowParams.skuDetailsList = new ArrayList<>();
					// Because this is true, plainFlow below is always false, so a client without
					// extraParamsSupported ends with EXTRA_PARAMS_UNSUPPORTED.
					flowParams.offerPersonalized = true;
					flowParams.productParamsList = f_2.A( paramsList );
					
					//  購入フローを起動し、その結果を求める。
					final StoreClient client = observer.billingClient;
					StoreResult responseObject;
					// Each failure inside the labeled block sets responseObject and breaks out to
					// the shared dialog mapping; every exit assigns it, which Java requires before
					// responseCode is read.
					launch: {
						// A missing connection or handle gives NOT_CONNECTED and is logged, but
						// unlike the later failures it is not passed to postResult.
						if ( null == client.connection || null == client.connection.handle ){
							responseObject = StoreResults.NOT_CONNECTED;
							((EventLogger)client.logger).log( BillingProtoFactory.createFailure( 12, 2, responseObject ) );
							break launch;
						}
						// The checks run in a fixed order (readiness, subscription support, extra
						// params, multi-item, product details), and only the first one that fails
						// is reported.
						if ( !client.isReady() ){
							responseObject = StoreResults.SERVICE_ERROR;
							final L0_2 failure = BillingProtoFactory.createFailure( 2, 2, responseObject );
							((EventLogger)client.logger).log( failure );
							client.postResult( responseObject );
							break launch;
						}
						
						// flowParams.skuDetailsList was set to an empty list, so this copy is
						// empty and the bundle is built from the product params instead.
						final ArrayList skuDetailsList = new ArrayList<>();
						skuDetailsList.addAll( (ArrayList)flowParams.skuDetailsList );
						final f_2 skuDetailsParamsList = (f_2)flowParams.productParamsList;
						final Iterator skuIterator = skuDetailsList.iterator();
						Og.x( skuIterator.hasNext() ? skuIterator.next() : null );
						final Iterator productIterator = skuDetailsParamsList.iterator();
						final ProductParams firstParams = (ProductParams)( productIterator.hasNext() ? productIterator.next() : null );
						final ProductInfo firstDetails = firstParams.productInfo;
						// The buy request's skuId and skuType come from the first product only;
						// any further products are sent as additionalSkus.
						final String skuId = firstDetails.productId;
						final String skuType = firstDetails.productType;
						
						// Only the exact type "subs" is checked against subscriptionsSupported.
						if ( skuType.equals( "subs" ) && !client.subscriptionsSupported ){
							Log.isLoggable( "BillingClient", 5 );
							responseObject = StoreResults.SUBSCRIPTIONS_UNSUPPORTED;
							((EventLogger)client.logger).log( BillingProtoFactory.createFailure( 9, 2, responseObject ) );
							client.postResult( responseObject );
							break launch;
						}
						
						//  更新パラメータの種別に応じて二つのモード値を読み分ける。
						final j_2 update = (j_2)flowParams.updateParams;
						// When a equals 3 the two fields swap roles; for example, a = 3, b = 2 and
						// c = 5 give primary 5 and fallback 2, while any other a gives primary 2
						// and fallback 5.
						final int primaryMode = ( 3 == update.a ) ? update.c : update.b;
						final int fallbackMode = ( 3 == update.a ) ? update.b : update.c;
						
						// plainFlow is true only when no optional extra is set, and any extra
						// needs extraParamsSupported.
						final boolean plainFlow = null == flowParams.accountId && null == flowParams.profileId
								&& null == (String)update.e && 0 == fallbackMode && 0 == primaryMode
								&& !flowParams.packageNameSet && !flowParams.offerPersonalized;
						if ( !plainFlow && !client.extraParamsSupported ){
							Log.isLoggable( "BillingClient", 5 );
							responseObject = StoreResults.EXTRA_PARAMS_UNSUPPORTED;
							((EventLogger)client.logger).log( BillingProtoFactory.createFailure( 18, 2, responseObject ) );
							client.postResult( responseObject );
							break launch;
						}
						if ( skuDetailsList.size() > 1 && !client.multiSkuSupported ){
							Log.isLoggable( "BillingClient", 5 );
							responseObject = StoreResults.MULTI_ITEM_UNSUPPORTED;
							((EventLogger)client.logger).log( BillingProtoFactory.createFailure( 19, 2, responseObject ) );
							client.postResult( responseObject );
							break launch;
						}
						if ( !skuDetailsParamsList.isEmpty() && !client.productDetailsSupported ){
							Log.isLoggable( "BillingClient", 5 );
							responseObject = StoreResults.PRODUCT_DETAILS_UNSUPPORTED;
							((EventLogger)client.logger).log( BillingProtoFactory.createFailure( 20, 2, responseObject ) );
							client.postResult( responseObject );
							break launch;
						}
						
						final Future future;
						final int defaultFailureCode;
						// The extra-params path sends a Bundle built from the flow params; the
						// other path sends only the id, the type and 2. defaultFailureCode is
						// logged later when no response bundle comes back.
						if ( client.extraParamsSupported ){
							final boolean pendingPurchases = client.pendingPurchasesEnabled;
							final boolean enableAltBilling = client.alternativeBillingEnabled;
							final String libraryVersion = client.libraryVersion;
							final Bundle bundle = new Bundle();
							bundle.putString( "playBillingLibraryVersion", libraryVersion );
							
							// The primary mode wins over the fallback, and prorationMode is left
							// out when both are 0, as they are here.
							if ( 0 != primaryMode ){
								bundle.putInt( "prorationMode", primaryMode );
							}else if ( 0 != fallbackMode ){
								bundle.putInt( "prorationMode", fallbackMode );
							}
							
							if ( !TextUtils.isEmpty( flowParams.accountId ) ){
								bundle.putString( "accountId", flowParams.accountId );
							}
							if ( !TextUtils.isEmpty( flowParams.profileId ) ){
								bundle.putString( "obfuscatedProfileId", flowParams.profileId );
							}
							if ( flowParams.offerPersonalized ){
								bundle.putBoolean( "isOfferPersonalizedByDeveloper", true );
							}
							if ( !TextUtils.isEmpty( null ) ){
								final List<String> skuToReplaceList = Arrays.asList( new String[]{ null } );
								bundle.putStringArrayList( "skusToReplace", new ArrayList<String>( skuToReplaceList ) );
							}
							if ( !TextUtils.isEmpty( (String)((j_2)flowParams.updateParams).d ) ){
								bundle.putString( "oldSkuPurchaseToken", (String)((j_2)flowParams.updateParams).d );
							}
							if ( !TextUtils.isEmpty( null ) ){
								bundle.putString( "oldSkuPurchaseId", null );
							}
							if ( !TextUtils.isEmpty( (String)((j_2)flowParams.updateParams).e ) ){
								bundle.putString( "originalExternalTransactionId", (String)((j_2)flowParams.updateParams).e );
							}
							if ( !TextUtils.isEmpty( null ) ){
								bundle.putString( "paymentsPurchaseParams", null );
							}
							if ( pendingPurchases ){
								bundle.putBoolean( "enablePendingPurchases", true );
							}
							if ( enableAltBilling ){
								bundle.putBoolean( "enableAlternativeBilling", true );
							}
							
							// skuDetailsList is empty on this path, so this branch is skipped and
							// the else branch fills the bundle.
							if ( !skuDetailsList.isEmpty() ){
								final ArrayList<String> skuDetailsTokens = new ArrayList<>();
								new ArrayList<>();
								new ArrayList<>();
								new ArrayList<>();
								new ArrayList<>();
								final Iterator skuDetails2 = skuDetailsList.iterator();
								if ( skuDetails2.hasNext() ){
									Og.x( skuDetails2.next() );
									throw null;
								}
								if ( !skuDetailsTokens.isEmpty() ){
									bundle.putStringArrayList( "skuDetailsTokens", skuDetailsTokens );
								}
								if ( skuDetailsList.size() > 1 ){
									final ArrayList<String> additionalSkuIds = new ArrayList<>( skuDetailsList.size() - 1 );
									final ArrayList<String> additionalSkuTypes = new ArrayList<>( skuDetailsList.size() - 1 );
									if ( 1 < skuDetailsList.size() ){
										Og.x( skuDetailsList.get( 1 ) );
										throw null;
									}
									bundle.putStringArrayList( "additionalSkus", additionalSkuIds );
									bundle.putStringArrayList( "additionalSkuTypes", additionalSkuTypes );
								}
							} else {
								// The capacities are size minus 1 because the first product is the
								// main sku; for example, with three products offerTokens gets
								// three entries, and additionalSkus and additionalSkuTypes get the
								// second and third products' ids and types in order.
								final ArrayList<String> additionalSkuIds = new ArrayList<>( skuDetailsParamsList.size() - 1 );
								final ArrayList<String> additionalSkuTypes = new ArrayList<>( skuDetailsParamsList.size() - 1 );
								final ArrayList<String> skuDetailsTokens = new ArrayList<>();
								final ArrayList<String> offerTokens = new ArrayList<>();
								final ArrayList<String> serializedDocIds = new ArrayList<>();
								for ( int i = 0; i < skuDetailsParamsList.size(); i++ ){
									final ProductParams skuDetails3 = (ProductParams)skuDetailsParamsList.get( i );
									final ProductInfo details = skuDetails3.productInfo;
									if ( !details.detailsToken.isEmpty() ){
										skuDetailsTokens.add( details.detailsToken );
									}
									// Offer tokens are added even when null, so each list position
									// matches a product's index, unlike detailsToken and
									// serializedDocId, which are added only when non-empty.
									offerTokens.add( skuDetails3.offerToken );
									if ( !TextUtils.isEmpty( details.serializedDocId ) ){
										serializedDocIds.add( details.serializedDocId );
									}
									if ( i > 0 ){
										additionalSkuIds.add( ((ProductParams)skuDetailsParamsList.get( i )).productInfo.productId );
										additionalSkuTypes.add( ((ProductParams)skuDetailsParamsList.get( i )).productInfo.productType );
									}
								}
								// This key is always put on this branch, so the
								// offerTokensSupported check below applies to every purchase built
								// from product params.
								bundle.putStringArrayList( "SKU_OFFER_ID_TOKEN_LIST", offerTokens );
								if ( !skuDetailsTokens.isEmpty() ){
									bundle.putStringArrayList( "skuDetailsTokens", skuDetailsTokens );
								}
								if ( !serializedDocIds.isEmpty() ){
									bundle.putStringArrayList( "SKU_SERIALIZED_DOCID_LIST", serializedDocIds );
								}
								if ( !additionalSkuIds.isEmpty() ){
									bundle.putStringArrayList( "additionalSkus", additionalSkuIds );
									bundle.putStringArrayList( "additionalSkuTypes", additionalSkuTypes );
								}
							}
							
							// Checked after the bundle is built because it depends on the key the
							// branch above put in.
							if ( bundle.containsKey( "SKU_OFFER_ID_TOKEN_LIST" ) && !client.offerTokensSupported ){
								responseObject = StoreResults.OFFER_TOKEN_UNSUPPORTED;
								((EventLogger)client.logger).log( BillingProtoFactory.createFailure( 21, 2, responseObject ) );
								client.postResult( responseObject );
								break launch;
							}
							
							final boolean hasSkuPackageName;
							if ( !TextUtils.isEmpty( firstParams.productInfo.json.optString( "packageName" ) ) ){
								bundle.putString( "skuPackageName", firstParams.productInfo.json.optString( "packageName" ) );
								hasSkuPackageName = true;
							} else {
								hasSkuPackageName = false;
							}
							if ( !TextUtils.isEmpty( null ) ){
								bundle.putString( "accountName", null );
							}
							
							// A PROXY_PACKAGE extra on the About activity's launch intent is
							// forwarded along with that package's versionName, or "package not
							// found" when PackageManager cannot find it.
							final Intent launchIntent = this.activity.getIntent();
							if ( null == launchIntent ){
								Log.isLoggable( "BillingClient", 5 );
							}else if ( !TextUtils.isEmpty( launchIntent.getStringExtra( "PROXY_PACKAGE" ) ) ){
								final String proxyPackage = launchIntent.getStringExtra( "PROXY_PACKAGE" );
								bundle.putString( "proxyPackage", proxyPackage );
								try {
									bundle.putString( "proxyPackageVersion",
										client.context.getPackageManager().getPackageInfo( proxyPackage, 0 ).versionName );
								}catch ( final PackageManager.NameNotFoundException e ){
									bundle.putString( "proxyPackageVersion", "package not found" );
								}
							}
							
							// A non-empty list can reach this line only with
							// productDetailsSupported true, because the check above breaks out
							// otherwise, so this path gives 17; the 15, 9 and 6 cases need an
							// empty product list.
							final int requestType = client.productDetailsSupported && !skuDetailsParamsList.isEmpty() ? 17
								: client.packageNameSupported && hasSkuPackageName ? 15 : client.pendingPurchasesEnabled ? 9 : 6;
							// The task is submitted with a 5000 ms limit and the client's handler;
							// a null future is treated as a service error below.
							future = client.submit( new ExtraParamsBuyIntentTask( client, requestType, skuId, skuType, flowParams, bundle ),
								5000L, null, client.handler );
							defaultFailureCode = 78;
						} else {
							future = client.submit( new BuyIntentTask( client, skuId, skuType, 2 ),
								5000L, null, client.handler );
							defaultFailureCode = 80;
						}
						
						try {
							if ( null == future ){
								responseObject = StoreResults.SERVICE_ERROR;
								final L0_2 failure = BillingProtoFactory.createFailure( 25, 2, responseObject );
								((EventLogger)client.logger).log( failure );
								client.postResult( responseObject );
							} else {
								// future.get blocks the calling thread for at most 5000 ms; a
								// timeout or a cancellation is reported as TIMEOUT.
								final Bundle response = (Bundle)future.get( 5000L, TimeUnit.MILLISECONDS );
								final int responseCode = q_2.a( response, "BillingClient" );
								final String debugMessage = q_2.c( response, "BillingClient" );
								
								// On code 0, the BUY_INTENT PendingIntent from the response is
								// handed to ProxyBillingActivity; OK then gives id 0 and no
								// dialog.
								if ( 0 == responseCode ){
									final Intent buyIntent = new Intent( this.activity, ProxyBillingActivity.class );
									buyIntent.putExtra( "BUY_INTENT", (PendingIntent)response.getParcelable( "BUY_INTENT" ) );
									this.activity.startActivity( buyIntent );
									responseObject = StoreResults.OK;
								} else {
									Log.isLoggable( "BillingClient", 5 );
									responseObject = StoreResults.of( responseCode, debugMessage );
									((EventLogger)client.logger).log( BillingProtoFactory.createFailure( ( null != response ) ? 23 : defaultFailureCode, 2, responseObject ) );
									client.postResult( responseObject );
								}
							}
						}catch ( final TimeoutException | CancellationException e ){
							Log.isLoggable( "BillingClient", 5 );
							responseObject = StoreResults.TIMEOUT;
							((EventLogger)client.logger).log( BillingProtoFactory.createFailure( 4, 2, responseObject ) );
							client.postResult( responseObject );
						}catch ( final Exception e ){
							Log.isLoggable( "BillingClient", 5 );
							responseObject = StoreResults.SERVICE_ERROR;
							((EventLogger)client.logger).log( BillingProtoFactory.createFailure( 5, 2, responseObject ) );
							client.postResult( responseObject );
						}
					}
					
					// Any nonzero store code becomes dialog 5 after
					// BillingHelper.handleErrorCode has handled it.
					final int responseCode = responseObject.responseCode;
					if ( 0 != responseCode ){
						BillingHelper.handleErrorCode( responseCode );
						id = 5;
					} else {
						id = 0;
					}
				}
			}

			// These checks are independent, but id holds one value, so at most one dialog is
			// shown, each with -1 as the first argument.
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
			// The page URL is the settings' server URL with a fixed privacy-policy path appended;
			// the title comes from resources, and mode 10 is passed as it stands.
			privacyIntent.putExtra( "url", this.activity.settings.getServerUrl() + "/privacypolicy_cai.html" );
			privacyIntent.putExtra( "title", this.activity.getString( R.string.about_privacy_policy_title ) );
			privacyIntent.putExtra( "mode", 10 );
			this.activity.startActivity( privacyIntent );
			break;
		}

	}

}
