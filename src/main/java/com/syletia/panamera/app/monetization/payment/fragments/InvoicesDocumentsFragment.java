/*
 * Lists the documents of one order, passed in the fragment arguments, and downloads a chosen one.
 * initializeViews sets up the list, starts the presenter and, if an order is present, hands it to
 * the presenter and shows its id in the toolbar title; displayDocuments then fills the list.
 * Selecting a document goes through PermissionHelper's permission check, and permission results
 * are forwarded there as well; downloadDocument passes a document to the presenter. When a file is
 * ready, showDownloadedInvoiceNotification posts a notification that opens it as a PDF.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import unnamed.DialogHelper;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.monetization.billing.contract.InvoicesDocumentsContract;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrder;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrderDocument;
import com.syletia.panamera.domain.monetization.billing.presenter.InvoicesDocumentsPresenter;

import java.io.File;
import java.util.List;

import adapters.DocumentsAdapter;
import decoration.ListItemDecoration;
import dialogs.AlertDialogBuilder;
import permissions.DownloadPermissionCallback;
import utils.PermissionUtils;

public class InvoicesDocumentsFragment extends InvoicesDocumentsBaseFragment implements InvoicesDocumentsContract.IView {

    @BindView(R.id.documents_list)
    RecyclerView documentsList;
    InvoicesDocumentsPresenter presenter = new InvoicesDocumentsPresenter();

    private DocumentsAdapter adapter;

    /**
     * The order is stored as a Serializable argument under "monetizer_order", so it survives the
     * fragment being recreated.
     */
    public static InvoicesDocumentsFragment newInstance(MonetizerOrder order) {
        InvoicesDocumentsFragment invoicesDocumentsFragment = new InvoicesDocumentsFragment();
        Bundle args = new Bundle();
        args.putSerializable("monetizer_order", order);
        invoicesDocumentsFragment.setArguments(args);
        return invoicesDocumentsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_invoices_documents;
    }

    @Override
    protected void initializeViews() {
        // The adapter is created before the presenter starts because displayDocuments writes
        // straight into it.
        setupList();

        presenter.setView(this);
        presenter.start();

        // Without an order argument the presenter is started but never given an order, and the
        // title is left unchanged.
        if (getArguments() != null && getArguments().containsKey("monetizer_order")) {
            MonetizerOrder order = (MonetizerOrder) getArguments().getSerializable("monetizer_order");
            if (order != null) {
                presenter.initWithOrder(order);
                getNavigationActivity().getToolbar().setTitle(getContext().getString(R.string
                        .billing_invoices_order_number, String.valueOf(order.getOrderId())));
            }
        }
    }

    @Override
    public void onPause() {
        presenter.stop();

        super.onPause();
    }

    @Override
    public void displayDocuments(List<MonetizerOrderDocument> documents) {
        // Makes the list visible and replaces the adapter's items with the given documents.
        documentsList.setVisibility(View.VISIBLE);
        adapter.setItems(documents);
    }

    private void setupList() {
        adapter = new DocumentsAdapter();
        // Taps do not download directly; they go through requestDownload and its permission check
        // first.
        adapter.setOnItemSelectedListener(document -> requestDownload(document));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        documentsList.setLayoutManager(layoutManager);
        documentsList.addItemDecoration(new ListItemDecoration(getContext()));

        documentsList.setAdapter(adapter);
    }

    @Override
    public void showProgress() {
        DialogHelper.showProgressDialogDefault(getActivity(), null, getResources().getString(R.string.connecting));
    }

    @Override
    public void hideProgress() {
        DialogHelper.hideProgressDialog(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this fragment, the request code and the grant results to PermissionHelper, which
        // handles the outcome.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void downloadDocument(MonetizerOrderDocument document) {
        presenter.downloadDocument(document);
    }

    @Override
    public void showDownloadErrorToast() {
        Toast.makeText(getNavigationActivity(), getString(R.string.billing_invoices_download_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDownloadedInvoiceNotification(File file) {
        // Wraps the file in a FileProvider content URI under the package name plus ".provider",
        // because other apps cannot open a raw file path; the read grant lets the chosen viewer
        // open it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri = FileProvider.getUriForFile(getContext(), getContext()
                .getApplicationContext().getPackageName() + ".provider", file);
        intent.setDataAndType(fileUri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        PendingIntent contentIntent;
        // From Android 12 (API 31) every PendingIntent must declare its mutability, so
        // FLAG_IMMUTABLE is set there; older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(getContext(), 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(getContext(), 0,
                    intent, 0);
        }

        // The channel id given to the builder has to match the channel created below, or the
        // notification is not shown on Android 8 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "107050")
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.notification_invoice_download_title))
                .setContentText(getResources().getString(R.string.notification_invoice_download_text))
                .setPriority(0)
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
        // Creating a channel that already exists does not duplicate it, so this runs on each call;
        // before Android 8 it has no effect.
        notificationManager.createNotificationChannel(new NotificationChannelCompat.Builder("107050", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.notification_invoice_download_title)).build());
        // With a fixed id, each new download notification replaces the previous one instead of
        // stacking.
        int notificationId = 12;
        notificationManager.notify(notificationId, builder.build());
    }

    private void requestDownload(MonetizerOrderDocument document) {
        PermissionHelper.downloadWithPermissionCheck(this, document);
    }

    void showPermissionDeniedToast() {
        Toast.makeText(getContext(), R.string.permissions_denied_invoice_download, Toast.LENGTH_LONG).show();
    }

    void onPermissionDenied() {
        Toast.makeText(getContext(), R.string.permissions_denied_invoice_download, Toast.LENGTH_LONG).show();
    }

    public void requestPermission(final DownloadPermissionCallback downloadPermissionCallback) {
        // The dialog appears only when the download permission is missing; if it is already
        // granted nothing happens here and the callback is neither proceeded nor cancelled.
        if (!PermissionUtils.hasDownloadPermission(getContext())) {
            // Back and outside touches cannot dismiss the dialog, so the user must choose OK,
            // which calls proceed, or Cancel, which calls cancel.
            new AlertDialogBuilder.DialogBuilder(getContext())
                    .setTitle(getString(R.string.permissions_dialog_invoice_download_title))
                    .setMessage(getString(R.string.permissions_dialog_invoice_download_body))
                    .setPositiveText(getString(android.R.string.ok))
                    .setNegativeText(getString(android.R.string.cancel))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveListener((dialog, which) -> onPositiveClick(downloadPermissionCallback, dialog, which))
                    .setNegativeListener((dialog, which) -> onNegativeClick(downloadPermissionCallback, dialog, which))
                    .show();
        }
    }

    /**
     * The dialog and button index are not needed; only the choice is forwarded to the callback.
     */
    private static void onPositiveClick(DownloadPermissionCallback downloadPermissionCallback, DialogInterface dialogInterface, int i) {
        downloadPermissionCallback.proceed();
    }

    private static void onNegativeClick(DownloadPermissionCallback downloadPermissionCallback, DialogInterface dialogInterface, int i) {
        downloadPermissionCallback.cancel();
    }
}
