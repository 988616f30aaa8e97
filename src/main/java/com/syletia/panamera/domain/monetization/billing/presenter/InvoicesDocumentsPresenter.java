/*
 * Fetches one order's documents when initWithOrder is called, not on start, and downloads a chosen
 * document by writing the response body to a PDF in the app's external downloads folder. The
 * requests and the file write run on the io scheduler and report back on the main thread; stop
 * drops whatever is pending.
 */
package com.syletia.panamera.domain.monetization.billing.presenter;

import android.os.Environment;

import com.syletia.panamera.data.monetization.MonetizationClient;
import com.syletia.panamera.domain.monetization.billing.contract.InvoicesDocumentsContract;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrder;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrderDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import di.AppComponent;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The documents of one order; a chosen one is downloaded into the app's downloads folder as a PDF. */
public class InvoicesDocumentsPresenter {

    private final MonetizationClient client = MonetizationClient.get();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private InvoicesDocumentsContract.IView view;
    private MonetizerOrder order;

    public void setView(InvoicesDocumentsContract.IView view) {
        this.view = view;
    }

    public void start() {
    }

    public void stop() {
        disposables.clear();
    }

    public void initWithOrder(MonetizerOrder order) {
        this.order = order;
        view.showProgress();
        // A failed list load only hides the progress; no error is shown.
        disposables.add(client.getDocuments(MonetizationClient.userId(), order.getOrderId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(documents -> {
                    view.hideProgress();
                    view.displayDocuments(documents);
                }, error -> view.hideProgress()));
    }

    public void downloadDocument(MonetizerOrderDocument document) {
        view.showProgress();
        // subscribeOn covers the whole chain, so the file write also runs off the main thread.
        disposables.add(client.downloadDocument(MonetizationClient.userId(), document.getId())
                .flatMap(body -> Single.fromCallable(() -> {
                    // Runs inside fromCallable, so any exception here, including a null directory
                    // when external storage is unavailable, reaches the error callback.
                    File dir = AppComponent.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    dir.mkdirs();
                    // Downloading the same document again overwrites the same file.
                    File file = new File(dir, document.getType().toLowerCase() + "_" + document.getId() + ".pdf");
                    try (OutputStream out = new FileOutputStream(file)) {
                        // Reads the whole body into memory before writing; the stream closes even
                        // if the write fails.
                        out.write(body.bytes());
                    }
                    return file;
                }))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    view.hideProgress();
                    view.showDownloadedInvoiceNotification(file);
                }, error -> {
                    view.hideProgress();
                    view.showDownloadErrorToast();
                }));
    }
}
