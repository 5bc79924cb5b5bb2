/*
 * Runs one of three billing service requests on the thread that invokes call(), chosen by the
 * operation field. Operation 0 makes a synchronous call and returns its Bundle. Operation 1 sends
 * a one-way binder transaction for billing program reporting, and the result comes back through a
 * callback stub. Any other value queries product details in batches of 20 and reports once to a
 * listener. Each branch that reaches the service first copies the client's service reference under
 * the client's lock and then uses only that copy, so a reset to null shows up as a disconnected
 * result.
 */
package app.billing;

import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;

import callbacks.ClientListener;

import com.evbetra.mobile.ExternalTokenCallback;
import com.evbetra.mobile.ProductDetailsListener;
import com.google.android.gms.internal.play_billing.BillingHelper;
import com.google.android.gms.internal.play_billing.BillingService;
import com.google.android.gms.internal.play_billing.BillingServiceProxy;
import com.google.android.gms.internal.play_billing.ImmutableList;
import com.google.android.gms.internal.play_billing.NamedValues;
import com.google.android.gms.internal.play_billing.NamedValuesBuilder;
import com.google.android.gms.internal.play_billing.ParcelBundles;
import com.google.android.gms.internal.play_billing.PendingPurchasesParams;
import com.google.android.gms.internal.play_billing.RequestMessage;
import com.google.android.gms.internal.play_billing.ServiceProxyBase;
import com.google.android.gms.internal.play_billing.StringValue;
import com.google.android.gms.internal.play_billing.StringValueBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringFormatter;
import tuples.ProductDetailsAccumulator;

/**
 * A {@link Callable} running one of three billing client requests, selected by {@code operation}.
 */
public final class BillingTask implements Callable {

    /**
     * Selects the branch in call(): 0 runs the getFeatures request, 1 runs billing program
     * reporting, and every other value runs the product details query.
     */
    public final int operation;
    public final PlayBillingClient client;
    /**
     * The meaning depends on operation: a String for 0, an ExternalTokenCallback for 1, otherwise
     * a ProductDetailsListener; call() casts it, so a mismatch throws ClassCastException.
     */
    public final Object firstArg;
    /**
     * A String for operation 0, a BillingProgramParams for 1, otherwise a ProductDetailsRequest;
     * like firstArg it is cast unchecked in call().
     */
    public final Object secondArg;

    /**
     * The operation comes last in the parameter list but first in the assignments; the order of
     * assignment has no effect.
     */
    public BillingTask(final PlayBillingClient client, final Object firstArg, final Object secondArg, final int operation) {
        this.operation = operation;
        this.client = client;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Returns the result Bundle for operation 0 and null for every other operation, whose results
     * go through callbacks instead. NameNotFoundException can only come from the install-time
     * lookup in operation 1, which is not a RuntimeException and so escapes that branch's catch
     * clauses.
     */
    @Override
    public final Object call() throws PackageManager.NameNotFoundException {
        final PlayBillingClient billingClient = this.client;
        switch (operation) {
            case 0: {
                final String firstParam = (String) firstArg;
                final String secondParam = (String) secondArg;
                BaseBundle result;
                try {
                    final BillingService service;
                    // The lock is held only for the read, so a slow remote call never blocks other
                    // users of the lock.
                    synchronized (billingClient.lock) {
                        service = billingClient.service;
                    }
                    if (service == null) {
                        // The same code 107 marks a null service in the other two branches as
                        // well.
                        result = BillingHelper.failureBundle(BillingResponse.SERVICE_DISCONNECTED, 107);
                    } else {
                        final String packageName = billingClient.context.getPackageName();
                        result = ((BillingServiceProxy) service).getFeatures(packageName, firstParam, secondParam);
                    }
                } catch (final DeadObjectException exception) {
                    // The DeadObjectException handler must come before the general Exception
                    // handler, since Java rejects a catch of a subclass after its superclass; it
                    // maps a dead binder to SERVICE_DISCONNECTED instead of SERVICE_ERROR, and
                    // both use code 5.
                    final String additionalLogDetails = ExceptionFormatter.describe(exception);
                    result = BillingHelper.failureBundle(BillingResponse.SERVICE_DISCONNECTED, 5);
                    if (additionalLogDetails != null) {
                        // Log details are attached only when the formatter produced a description.
                        result.putString("ADDITIONAL_LOG_DETAILS", additionalLogDetails);
                    }
                } catch (final Exception exception) {
                    final String details = ExceptionFormatter.describe(exception);
                    result = BillingHelper.failureBundle(BillingResponse.SERVICE_ERROR, 5);
                    if (details != null) {
                        result.putString("ADDITIONAL_LOG_DETAILS", details);
                    }
                }
                return result;
            }
            case 1: {
                final ExternalTokenCallback callback = (ExternalTokenCallback) firstArg;
                final reporting.BillingProgramParams programParams = (reporting.BillingProgramParams) secondArg;
                try {
                    // Keeps the DeadObjectException handler below reachable for the compiler.
                    if (false) {
                        throw (DeadObjectException) null;
                    }
                    // Checks run in a fixed order, readiness, then program support, then a live
                    // service, and each failure is reported with its own code (2, 120, 107)
                    // through failBillingProgramReporting, so the callback hears of every early
                    // exit.
                    if (!billingClient.isReady()) {
                        billingClient.failBillingProgramReporting(callback, BillingResponse.SERVICE_DISCONNECTED, 2, null);
                    } else if (!billingClient.billingProgramsSupported) {
                        BillingHelper.logWarning("BillingClient", "Current client doesn't support the provided billing program.");
                        billingClient.failBillingProgramReporting(callback, BillingResponse.BILLING_PROGRAM_NOT_SUPPORTED, 120, null);
                    } else {
                        final BillingService service;
                        synchronized (billingClient.lock) {
                            service = billingClient.service;
                        }
                        if (service == null) {
                            billingClient.failBillingProgramReporting(callback, BillingResponse.SERVICE_DISCONNECTED, 107, null);
                        } else {
                            final String libraryVersion = billingClient.libraryVersion;
                            // The metadata names the request so the service can tell it apart from
                            // other requests that use the same transport.
                            final RequestMessage requestMetadata = metadata.RequestMetadataFactory.createRequestMetadata(billingClient.context, libraryVersion, "createIndirectBillingReportingDetails");
                            // Each parameter is a StringValue keyed by name; note that put takes
                            // the value first and the key second, and a fresh builder is made for
                            // each entry.
                            final NamedValuesBuilder paramsBuilder = NamedValues.newBuilder();
                            StringValueBuilder valueBuilder = StringValue.newBuilder();
                            valueBuilder.setValue(libraryVersion);
                            paramsBuilder.put(valueBuilder.build(), "PLAY_BILLING_LIBRARY_VERSION");
                            valueBuilder = StringValue.newBuilder();
                            valueBuilder.setValue(billingClient.context.getPackageName());
                            paramsBuilder.put(valueBuilder.build(), "CALLING_PACKAGE");
                            valueBuilder = StringValue.newBuilder();
                            valueBuilder.setValue(String.valueOf(programParams.billingProgram));
                            paramsBuilder.put(valueBuilder.build(), "BILLING_PROGRAM");
                            valueBuilder = StringValue.newBuilder();
                            valueBuilder.setValue("RESPONSE_FORMAT_PROTO");
                            paramsBuilder.put(valueBuilder.build(), "RESPONSE_FORMAT");
                            // Only program 3 sends the install time; getPackageInfo can throw
                            // NameNotFoundException here, which no handler below catches, so it
                            // leaves call().
                            if (programParams.billingProgram == 3) {
                                valueBuilder = StringValue.newBuilder();
                                valueBuilder.setValue(String.valueOf(billingClient.context.getPackageManager().getPackageInfo(billingClient.context.getPackageName(), 0).firstInstallTime));
                                paramsBuilder.put(valueBuilder.build(), "APP_INSTALL_TIME_MILLIS");
                            }
                            final RequestMessage requestParams = paramsBuilder.build();
                            // Both messages travel as serialized byte arrays inside one Bundle
                            // under fixed keys.
                            final Bundle bundle = new Bundle();
                            bundle.putByteArray("REQUEST_METADATA", requestMetadata.toByteArray());
                            bundle.putByteArray("REQUEST_PARAMS", requestParams.toByteArray());
                            final int billingProgram = programParams.billingProgram;
                            final ClientListener clientListener = billingClient.clientListener;
                            final int listenerId = billingClient.listenerId;
                            billingClient.prepareHandler();
                            billingClient.prepareExecutor();
                            // The stub carries the callback, program, listener and listener id so
                            // it can report the result once the service answers.
                            final ResultCallbackStub callbackStub = new ResultCallbackStub(callback, billingProgram, clientListener, listenerId);
                            final ServiceProxyBase transactor = (BillingServiceProxy) service;
                            // The parcel is built by hand in the order the transaction expects:
                            // the Bundle marker, the Bundle itself, then the callback binder.
                            final Parcel parcel = transactor.obtainData();
                            // The leading marker flags a non-null Bundle ahead of its contents, as
                            // parcelables are written in a binder transaction.
                            parcel.writeInt(ParcelBundles.PRESENT);
                            bundle.writeToParcel(parcel, 0);
                            // The stub is passed as a binder so the service can call back into
                            // this process.
                            parcel.writeStrongBinder(callbackStub);
                            // Transaction 2001 is one-way, so the call returns without a reply and
                            // the outcome reaches the callback only through the stub.
                            transactor.sendOneWay(parcel, 2001);
                        }
                    }
                } catch (final DeadObjectException exception) {
                    // Both handlers report code 106; only the response differs, disconnected for a
                    // dead binder and service error for any other runtime failure.
                    billingClient.failBillingProgramReporting(callback, BillingResponse.SERVICE_DISCONNECTED, 106, exception);
                } catch (final RuntimeException exception) {
                    billingClient.failBillingProgramReporting(callback, BillingResponse.SERVICE_ERROR, 106, exception);
                }
                // Nothing is returned; the callback is the only channel for this branch's result.
                return null;
            }
            default: {
                final ProductDetailsListener detailsListener = (ProductDetailsListener) firstArg;
                final ProductDetailsRequest request = (ProductDetailsRequest) secondArg;
                // An early failure still calls the listener, with an empty result, so every path
                // through this branch notifies it exactly once.
                if (!billingClient.isReady()) {
                    final BillingResult result = BillingResponse.SERVICE_DISCONNECTED;
                    billingClient.logFailure(2, 7, result);
                    detailsListener.onProductDetails(result, new ProductDetailsResult(ImmutableList.EMPTY));
                } else if (!billingClient.productDetailsSupported) {
                    BillingHelper.logWarning("BillingClient", "Querying product details is not supported.");
                    final BillingResult result = BillingResponse.PRODUCT_DETAILS_NOT_SUPPORTED;
                    billingClient.logFailure(20, 7, result);
                    detailsListener.onProductDetails(result, new ProductDetailsResult(ImmutableList.EMPTY));
                } else {
                    // These lists gather the parsed details and unfetched entries across all
                    // batches; a batch is added only after it is fully parsed.
                    final ArrayList productDetailsList = new ArrayList();
                    final ArrayList unfetchedProducts = new ArrayList();
                    // Fails early on an empty product list or a null first entry.
                    ((ProductDetailsItem) request.productList.get(0)).getClass();
                    final List products = request.productList;
                    final int size = products.size();
                    // Batch start index; it advances by 20 after each batch that succeeds.
                    int start = 0;
                    ProductDetailsAccumulator outcome;
                    // Products are queried in batches of 20.
                    batches:
                    while (true) {
                        // Reached only after every batch succeeded. For 45 products the batches
                        // are [0,20), [20,40) and [40,45); start then becomes 60, which is at
                        // least 45, so the loop ends with code 0 and an empty message.
                        if (start >= size) {
                            outcome = new ProductDetailsAccumulator(0, "", productDetailsList, unfetchedProducts);
                            break;
                        }
                        // nextStart may pass the list size; batchEnd is clamped to size, but start
                        // still takes nextStart, which the check above accepts.
                        final int nextStart = start + 20;
                        final int batchEnd;
                        if (nextStart > size) {
                            batchEnd = size;
                        } else {
                            batchEnd = nextStart;
                        }
                        // subList returns a view, so the batch is copied into its own list before
                        // use.
                        final ArrayList batch = new ArrayList(products.subList(start, batchEnd));
                        final ArrayList<String> productIds = new ArrayList<>();
                        for (int batchSize = batch.size(), index = 0; index < batchSize; ++index) {
                            productIds.add(((ProductDetailsItem) batch.get(index)).productId);
                        }
                        final Bundle itemBundle = new Bundle();
                        // Only the product ids are sent in this bundle; the full items go into the
                        // extras bundle built below.
                        itemBundle.putStringArrayList("ITEM_ID_LIST", productIds);
                        final String libraryVersion = billingClient.libraryVersion;
                        itemBundle.putString("playBillingLibraryVersion", libraryVersion);
                        final Bundle response;
                        try {
                            final BillingService service;
                            synchronized (billingClient.lock) {
                                service = billingClient.service;
                            }
                            // A service reset between batches ends the whole query; earlier
                            // batches are not retried.
                            if (service == null) {
                                outcome = billingClient.failProductDetails(BillingResponse.SERVICE_DISCONNECTED, 107, "Service has been reset to null.", null);
                                break;
                            }
                            // When extra params are enabled this dereferences them, so a null
                            // value throws NullPointerException, which the general handler turns
                            // into SERVICE_ERROR with code 43.
                            if (billingClient.extraParamsEnabled) {
                                billingClient.extraParams.getClass();
                            }
                            billingClient.refreshFlags();
                            billingClient.refreshFlags();
                            billingClient.refreshFlags();
                            billingClient.refreshFlags();
                            final PendingPurchasesParams detailsParams = new PendingPurchasesParams(1);
                            int apiVersion;
                            // The flag picks API version 20, otherwise 17.
                            if (!billingClient.useApiVersion20) {
                                apiVersion = 17;
                            } else {
                                apiVersion = 20;
                            }
                            final String packageName = billingClient.context.getPackageName();
                            final Bundle extraBundle = BillingHelper.productDetailsExtras(libraryVersion, billingClient.clientToken, batch, detailsParams, billingClient.queryOptions);
                            // The product type is fixed to "subs" for every batch; the fallback
                            // matching below uses the same type.
                            response = ((BillingServiceProxy) service).getProductDetails(apiVersion, packageName, "subs", itemBundle, extraBundle);
                        } catch (final DeadObjectException exception) {
                            // Each handler breaks out of the batch loop, so one failed remote call
                            // ends the query with its failure outcome.
                            outcome = billingClient.failProductDetails(BillingResponse.SERVICE_DISCONNECTED, 43, "queryProductDetailsAsync got a remote exception (try to reconnect).", exception);
                            break;
                        } catch (final Exception exception) {
                            outcome = billingClient.failProductDetails(BillingResponse.SERVICE_ERROR, 43, "queryProductDetailsAsync got a remote exception (try to reconnect).", exception);
                            break;
                        }
                        // A null bundle is EMPTY_RESPONSE with code 44, kept apart from a bundle
                        // that lacks the details key.
                        if (response == null) {
                            outcome = billingClient.failProductDetails(BillingResponse.EMPTY_RESPONSE, 44, "queryProductDetailsAsync got empty product details response.", null);
                            break;
                        }
                        // Without a details list the bundle's response code decides: a nonzero
                        // code is passed through with code 23, while code 0 is treated as a
                        // malformed reply, result 6 with code 45.
                        if (!response.containsKey("DETAILS_LIST")) {
                            final int responseCode = BillingHelper.getResponseCode("BillingClient", response);
                            final String debugMessage = BillingHelper.getDebugMessage("BillingClient", response);
                            if (responseCode != 0) {
                                outcome = billingClient.failProductDetails(BillingResponse.newResult(responseCode, debugMessage), 23, StringFormatter.appendCode(responseCode, "getSkuDetails() failed for queryProductDetailsAsync. Response code: "), null);
                            } else {
                                outcome = billingClient.failProductDetails(BillingResponse.newResult(6, debugMessage), 45, "getSkuDetails() returned a bundle with neither an error nor a product detail list for queryProductDetailsAsync.", null);
                            }
                            break;
                        }
                        // The key can be present with a null value, which is reported separately
                        // with code 46.
                        final List detailsJson = response.getStringArrayList("DETAILS_LIST");
                        if (detailsJson == null) {
                            outcome = billingClient.failProductDetails(BillingResponse.EMPTY_RESPONSE, 46, "queryProductDetailsAsync got null response list", null);
                            break;
                        }
                        // Details for this batch are kept apart until both of its lists parse, so
                        // a parse failure adds nothing from this batch.
                        final ArrayList batchDetails = new ArrayList();
                        for (int detailsCount = detailsJson.size(), detailIndex = 0; detailIndex < detailsCount; ++detailIndex) {
                            final String json = (String) detailsJson.get(detailIndex);
                            final ProductDetails productDetails;
                            try {
                                productDetails = new ProductDetails(json);
                            } catch (final JSONException exception) {
                                outcome = billingClient.failProductDetails(BillingResponse.newResult(6, "Error trying to decode SkuDetails."), 47, "Got a JSON exception trying to decode ProductDetails. \n Exception: ", exception);
                                // The labeled break leaves the outer batch loop; a plain break
                                // would end only this for loop and go on to merge a partly parsed
                                // batch.
                                break batches;
                            }
                            BillingHelper.logVerbose("BillingClient", "Got product details: ".concat(productDetails.toString()));
                            batchDetails.add(productDetails);
                        }
                        // The service may supply its own unfetched list; when it is absent, the
                        // list is built from the batch below.
                        final ArrayList<String> unfetchedJson = response.getStringArrayList("UNFETCHED_PRODUCT_LIST");
                        final ArrayList discarded = new ArrayList();
                        ArrayList batchUnfetched;
                        try {
                            batchUnfetched = new ArrayList();
                            if (unfetchedJson != null) {
                                for (int unfetchedCount = unfetchedJson.size(), unfetchedIndex = 0; unfetchedIndex < unfetchedCount; ++unfetchedIndex) {
                                    final String unfetchedJsonItem = unfetchedJson.get(unfetchedIndex);
                                    final UnfetchedProduct unfetchedProduct = new UnfetchedProduct(unfetchedJsonItem);
                                    BillingHelper.logVerbose("BillingClient", "Got unfetchedProduct: ".concat(unfetchedProduct.toString()));
                                    batchUnfetched.add(unfetchedProduct);
                                }
                            } else {
                                // Without an explicit list, every requested product missing from the details counts as unfetched.
                                for (int batchSize = batch.size(), itemIndex = 0; itemIndex < batchSize; ++itemIndex) {
                                    final ProductDetailsItem productDetailsItem = (ProductDetailsItem) batch.get(itemIndex);
                                    boolean found = false;
                                    for (int detailsCount = batchDetails.size(), detailIndex = 0; detailIndex < detailsCount; ++detailIndex) {
                                        final ProductDetails details = (ProductDetails) batchDetails.get(detailIndex);
                                        // A match needs both the same id and type "subs". For a
                                        // batch of ids a, b and c with details only for a and c,
                                        // just b becomes unfetched.
                                        if (productDetailsItem.productId.equals(details.productId) && "subs".equals(details.productType)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        // The built entry gives the product id, type "subs" and
                                        // statusCode 0, then is parsed through the same
                                        // UnfetchedProduct constructor as entries from the
                                        // service.
                                        final JSONObject unfetchedJsonObject = new JSONObject().put("productId", productDetailsItem.productId).put("type", "subs").put("statusCode", 0);
                                        batchUnfetched.add(new UnfetchedProduct(unfetchedJsonObject.toString()));
                                    }
                                }
                            }
                        } catch (final JSONException exception) {
                            // This catches parse failures of service entries as well as
                            // JSONObject.put failures in the built entries, both reported with
                            // result 6 and code 47.
                            outcome = billingClient.failProductDetails(BillingResponse.newResult(6, "Error trying to decode SkuDetails."), 47, "Got a JSON exception trying to decode UnfetchedProduct. \n Exception: ", exception);
                            break;
                        }
                        // The merge and the advance happen only after the batch fully succeeded.
                        productDetailsList.addAll(batchDetails);
                        unfetchedProducts.addAll(batchUnfetched);
                        start = nextStart;
                    }
                    // The listener gets the outcome's code, message and details list; the
                    // unfetched list gathered above is not passed into the ProductDetailsResult.
                    detailsListener.onProductDetails(BillingResponse.newResult(outcome.responseCode, outcome.debugMessage), new ProductDetailsResult(outcome.productDetailsList));
                }
                // As in operation 1, the result reaches the caller only through the listener.
                return null;
            }
        }
    }

}
