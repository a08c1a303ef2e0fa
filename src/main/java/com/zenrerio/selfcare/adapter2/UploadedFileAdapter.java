/*
 * Shows uploaded files as cards from card_view_document, each with type, name, formatted size and
 * a thumbnail loaded from the file's URI. onCreateViewHolder stores the parent's context, which
 * onBindViewHolder needs to format the size. Binding therefore relies on a holder having been
 * created first, which is the order RecyclerView calls them in. The delete control reports the
 * position together with the document type given to the constructor, not the file's own type.
 */
package com.zenrerio.selfcare.adapter2;

import android.content.Context;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.model.dto.UploadedFile;

import java.util.ArrayList;
import java.util.List;

public class UploadedFileAdapter extends RecyclerView.Adapter<UploadedFileAdapter.UploadedFileViewHolder> {

    private List<UploadedFile> files = new ArrayList<>();
    private UploadedFileListener listener;
    private String documentType;
    private Context context;

    /**
     * The context field stays null here and is filled only in onCreateViewHolder; documentType is
     * fixed for the adapter's whole life.
     */
    public UploadedFileAdapter(List<UploadedFile> files, UploadedFileListener listener, String documentType) {
        this.files = files;
        this.listener = listener;
        this.documentType = documentType;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(UploadedFileViewHolder holder, final int position) {
        final UploadedFile file = files.get(position);

        holder.typeText.setText(file.getDocumentType() != null
                ? file.getDocumentType() : "");
        holder.nameText.setText(file.getFileName() != null
                ? file.getFileName() : "");
        // formatShortFileSize turns the raw byte count into short text scaled to a unit such as
        // kilobytes or megabytes, so a large count shows in compact form.
        String fileSize = Formatter.formatShortFileSize(context, file.getFileSize());
        holder.sizeText.setText(fileSize);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The callback receives the adapter's documentType, not the file's own type
                    // shown in typeText.
                    listener.onFileDeleteClick(position, documentType);
                }
            }
        });
        // The thumbnail is set from the parsed URI string on every bind, which replaces the image
        // left on a reused card.
        holder.fileImage.setImageURI(Uri.parse(file.getFileUri()));
    }

    @Override
    public UploadedFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_document, parent, false);
        // Kept for formatting file sizes while binding
        context = parent.getContext();
        return new UploadedFileViewHolder(itemView);
    }

    public static class UploadedFileViewHolder extends RecyclerView.ViewHolder {
        private TextView typeText;
        private TextView nameText;
        private TextView sizeText;
        private TextView viewFileLabel;
        private TextView deleteButton;
        private ImageView fileImage;

        public UploadedFileViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_document_type);
            nameText = itemView.findViewById(R.id.tv_file_name);
            sizeText = itemView.findViewById(R.id.tv_file_size);
            viewFileLabel = itemView.findViewById(R.id.tv_view_file);
            deleteButton = itemView.findViewById(R.id.img_btn_delete);
            fileImage = itemView.findViewById(R.id.imagefile);
        }
    }

    public interface UploadedFileListener {
        void onFileDeleteClick(int position, String docType);
    }
}
