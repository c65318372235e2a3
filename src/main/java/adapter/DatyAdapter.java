/*
 * Binds each Daty of the held list to an item_daty row showing its date, name and title, and
 * passes row taps to one optional listener with the row's current position. The list is held, not
 * copied, so a caller that changes it must notify the adapter. getItem lets a listener turn that
 * position back into its Daty.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.Daty;
import org.quarivan.soronamasina.R;

/**
 * Rows of the date list over the caller's list: each shows a date, its name and its title.
 */
public class DatyAdapter extends RecyclerView.Adapter<DatyAdapter.ViewHolder> {

  public interface OnItemClickListener {
    void onItemClick(View v, int position);
  }

  private final List<Daty> items;
  /**
   * Set at any time; a tap before it is set is ignored.
   */
  private OnItemClickListener listener;

  public DatyAdapter(List<Daty> items) {
    this.items = items;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public Daty getItem(int position) {
    return items.get(position);
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself.
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daty, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    Daty daty = items.get(position);
    holder.date.setText(daty.getDate());
    holder.name.setText(daty.getName());
    holder.title.setText(daty.getTitle());
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    final TextView date;
    final TextView name;
    final TextView title;

    ViewHolder(View view) {
      super(view);
      date = view.findViewById(R.id.date);
      name = view.findViewById(R.id.name);
      title = view.findViewById(R.id.title);
      // ViewHolder is an inner class, so each tap reads the adapter's listener as it is at that
      // moment.
      view.setOnClickListener(v -> {
        if (listener != null) {
          // The position is taken at tap time and can be RecyclerView.NO_POSITION while the row is
          // not bound.
          listener.onItemClick(v, getBindingAdapterPosition());
        }
      });
    }
  }
}
