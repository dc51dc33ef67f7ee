/*
 * Shows a list of Function entries as tiles with a name and an icon, and turns each touch into
 * either a tap or, for positions 2 and 3 only, a hold of 2000 ms. The checkPosition field holds
 * the one highlighted tile. setItemState reads it to pick the colours and the icon array; the hold
 * logic and setCheckPosition both change it. Callers supply data with setData and register
 * listeners: plain taps go to OnItemClickListener and hold events go to OnItemTouchListener.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevo.base.view.OnItemClickListener;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.AdapterDeviceFunctionBinding;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;

import java.util.ArrayList;
import java.util.List;

public class DeviceFunctionAdapter extends RecyclerView.Adapter<DeviceFunctionAdapter.ViewHolder> {
    /**
     * Icons for the highlighted state. Each index pairs with the same index in imageNotCheckList,
     * and both arrays hold eight entries, so the index worked out in setItemState must lie in
     * 0..7.
     */
    private final int[] imageCheckList = new int[]{
            R.drawable.ic_055, R.drawable.ic_056, R.drawable.ic_057, R.drawable.ic_058,
            R.drawable.ic_059, R.drawable.ic_060, R.drawable.ic_061, R.drawable.ic_054
    };
    private final int[] imageNotCheckList = new int[]{
            R.drawable.ic_001, R.drawable.ic_002, R.drawable.ic_003, R.drawable.ic_004,
            R.drawable.ic_005, R.drawable.ic_006, R.drawable.ic_007, R.drawable.ic_034
    };
    private ArrayList<Function> functions;
    private OnItemClickListener<Function> onItemClickListener;
    private OnItemTouchListener onItemTouchListener;
    /**
     * Adapter position of the highlighted tile, or -1 when no tile is highlighted.
     */
    private int checkPosition = -1;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterDeviceFunctionBinding viewBinding = AdapterDeviceFunctionBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int myPosition) {
        Function data = functions.get(myPosition);
        holder.viewBinding.functionNameTv.setText(data.name);
        setItemState(holder, data, myPosition);
        // Each bind attaches a new listener with its own Handler and isRun flag. myPosition is
        // captured at bind time, so every callback uses the position the view was bound with.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            private final Handler handler = new Handler();
            // Set when the hold callback has run and the listener accepted it. It stops the
            // runnable from acting twice, and it tells ACTION_UP and ACTION_CANCEL whether to send
            // onItemActionUp.
            private boolean isRun;
            // Runs 2000 ms after a press if the finger is still down. Only positions 2 and 3 that
            // are not already highlighted reach the listener. When onItemLongTouch returns true,
            // the old highlighted row is refreshed through notifyItemChanged, and this row becomes
            // checkPosition and is restyled at once without waiting for a rebind.
            private final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (isRun) {
                        return;
                    }
                    if (myPosition == 2 || myPosition == 3) {
                        if (myPosition != checkPosition) {
                            if (onItemTouchListener != null) {
                                isRun = onItemTouchListener.onItemLongTouch(data, myPosition);
                                if (isRun) {
                                    if (checkPosition != -1) {
                                        notifyItemChanged(checkPosition);
                                    }
                                    checkPosition = myPosition;
                                    setItemState(holder, data, myPosition);
                                }
                            }
                        }
                    }
                }
            };

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        // Each new press clears the flag and restarts the 2000 ms timer, so only
                        // an unbroken hold fires the runnable.
                        isRun = false;
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 2000);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setPressed(false);
                        // Removing the callback here is what makes a release before 2000 ms a
                        // plain tap rather than a hold.
                        handler.removeCallbacks(runnable);
                        // Positions 2 and 3 never produce a click. A release sends onItemActionUp
                        // only after an accepted hold and is otherwise swallowed.
                        if (myPosition == 2 || myPosition == 3) {
                            if (isRun) {
                                if (onItemTouchListener != null) {
                                    onItemTouchListener.onItemActionUp(data, myPosition);
                                }
                                return true;
                            }
                            return true;
                        }
                        // Tapping the tile that is already highlighted sends no click.
                        if (myPosition == checkPosition) {
                            return true;
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(data, myPosition);
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        handler.removeCallbacks(runnable);
                        if (myPosition == 2 || myPosition == 3) {
                            if (isRun) {
                                if (onItemTouchListener != null) {
                                    onItemTouchListener.onItemActionUp(data, myPosition); //用抬起的逻辑
                                }
                                return true;
                            }
                            return true;
                        }
                        // Other positions fall through, and the return below still consumes the
                        // event.
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Example: with isS1Device false, a Function whose value is 3 gives index 2, so ic_057 is
     * shown when highlighted and ic_003 otherwise. With isS1Device true, the adapter position is
     * used as the index instead.
     */
    private void setItemState(ViewHolder holder, Function function, final int position) {
        Context context  = holder.itemView.getContext();
        if (checkPosition == position) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.teal_700));
            holder.viewBinding.functionNameTv.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.viewBinding.functionNameTv.setTextColor(ContextCompat.getColor(context, R.color.grey_8d8e9d));
        }
        int image;
        int index = FunctionManage.getInstance().isS1Device() ? position : function.value - 1;
        if (checkPosition == position) {
            image = imageCheckList[index];
        } else {
            image = imageNotCheckList[index];
        }
        holder.viewBinding.functionLogoImg.setImageResource(image);
    }

    @Override
    public int getItemCount() {
        return functions == null ? 0 : functions.size();
    }

    public void setOnItemClickListener(OnItemClickListener<Function> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemTouchListener(OnItemTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }

    public void setData(ArrayList<Function> functions) {
        this.functions = functions;
        notifyDataSetChanged();
    }

    public List<Function> getData() {
        return functions;
    }

    /**
     * Values at or beyond the item count are ignored and keep the old highlight. The last item
     * maps to -1, so nothing is highlighted. Example: with five items, 4 clears the highlight and
     * 5 is ignored. Negative values are stored as given. The whole list is then rebound so every
     * tile restyles.
     */
    public void setCheckPosition(int checkPosition) {
        if (checkPosition >= getItemCount()) {
            return;
        }
        this.checkPosition = checkPosition;
        //最后一个功能不做高亮状态
        if (checkPosition == getItemCount() - 1)
            this.checkPosition = -1;
        notifyDataSetChanged();
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Receives hold events for positions 2 and 3. The return value of onItemLongTouch decides
     * whether the tile becomes highlighted, and onItemActionUp follows on release or cancel only
     * after an accepted hold.
     */
    public interface OnItemTouchListener {
        boolean onItemLongTouch(Function data, int position);

        void onItemActionUp(Function data, int position);
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        AdapterDeviceFunctionBinding viewBinding;

        public ViewHolder(AdapterDeviceFunctionBinding binding) {
            super(binding.getRoot());
            viewBinding = binding;
        }
    }
}
