/*
 * Screen side of an order's documents: shows their list and progress, and reports a finished
 * download with the saved file, or a failed one with a toast.
 */
package com.syletia.panamera.domain.monetization.billing.contract;

import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrderDocument;

import java.io.File;
import java.util.List;

public interface InvoicesDocumentsContract {

    interface IView {
        void displayDocuments(List<MonetizerOrderDocument> documents);

        void showProgress();

        void hideProgress();

        void showDownloadErrorToast();

        void showDownloadedInvoiceNotification(File file);
    }
}
