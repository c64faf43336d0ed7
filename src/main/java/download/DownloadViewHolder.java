/*
 * Holds one row's binding and the adapter that created it; onBindViewHolder reads that adapter's
 * image loader and swipe binder through it.
 */
package download;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemDownloadBinding;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {
  public final DownloadAdapter adapter;
  public final ItemDownloadBinding binding;

  public DownloadViewHolder(DownloadAdapter adapter, ItemDownloadBinding binding) {
    super(binding.root);
    this.adapter = adapter;
    this.binding = binding;
  }
}
