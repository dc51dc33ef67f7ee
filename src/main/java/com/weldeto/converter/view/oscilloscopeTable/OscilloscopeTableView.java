package com.weldeto.converter.view.oscilloscopeTable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ViewOscilloscopeTableViewBinding;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.view.oscilloscopeTable.adapter.OscilloscopeTableAdapter;
import com.weldeto.converter.view.oscilloscopeTable.adapter.OscilloscopeTableTitleAdapter;
import com.weldeto.converter.view.oscilloscopeTable.bean.OscilloscopeTableData;
import com.weldeto.converter.view.oscilloscopeTable.bean.OscilloscopeTableRow;

import java.util.ArrayList;
import java.util.List;

public class OscilloscopeTableView extends FrameLayout {

    private ViewOscilloscopeTableViewBinding viewBinding;
    private OscilloscopeTableTitleAdapter columnAdapter;
    private OscilloscopeTableTitleAdapter rowAdapter;
    private OscilloscopeTableAdapter valueAdapter;

    public OscilloscopeTableView(@NonNull Context context) {
        super(context);
        initView();
    }

    public OscilloscopeTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OscilloscopeTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OscilloscopeTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        viewBinding = ViewOscilloscopeTableViewBinding.inflate(LayoutInflater.from(getContext()), this, false);
        addView(viewBinding.getRoot());

        // Passes each vertical scroll delta of the scroll view to the row header list, so row
        // names move in step with the value cells.
        viewBinding.scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            viewBinding.rowRecyclerView.scrollBy(0, scrollY - oldScrollY);
        });

        columnAdapter = new OscilloscopeTableTitleAdapter();
        viewBinding.columnRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        viewBinding.columnRecyclerView.setAdapter(columnAdapter);
        // Returning true routes every touch to this listener, whose inherited touch handler does
        // nothing, so the header list cannot be scrolled by the user and only follows the value
        // list; the row header list below is blocked the same way.
        viewBinding.columnRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return true;
            }
        });

        rowAdapter = new OscilloscopeTableTitleAdapter();
        viewBinding.rowRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        viewBinding.rowRecyclerView.setAdapter(rowAdapter);
        viewBinding.rowRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return true;
            }
        });

        valueAdapter = new OscilloscopeTableAdapter();
        viewBinding.dataRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        viewBinding.dataRecyclerView.setAdapter(valueAdapter);
        viewBinding.dataRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Copies the delta only while the list is dragged or settling; for programmatic
                // jumps, the code calls scrollToPosition on both lists itself.
                if(recyclerView.getScrollState() !=  RecyclerView.SCROLL_STATE_IDLE){
                    viewBinding.columnRecyclerView.scrollBy(dx,0);
                }
            }
        });
    }

    /**
     * Each item becomes one column, named by its name; row names are read from the rows of the
     * first item that has any.
     */
    public void setData(List<OscilloscopeTableData> list) {
        List<String> nameList = new ArrayList<>();
        List<String> rowList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            OscilloscopeTableData data = list.get(i);
            nameList.add(data.name);
            if (rowList.size() == 0) {
                for (OscilloscopeTableRow item : data.rowList) {
                    rowList.add(item.name);
                }
            }
        }

        // Copies the caller's list, so columns appended later by addData go into this view's own
        // list.
        List<OscilloscopeTableData> valueList = new ArrayList<>(list);
        columnAdapter.setData(nameList);

        rowAdapter.setData(rowList);

        valueAdapter.setData(valueList);


        int size = valueList.size();
        // Brings the newest, last column into view in both the value and column header lists.
        viewBinding.dataRecyclerView.scrollToPosition(size - 1);
        viewBinding.columnRecyclerView.scrollToPosition(size -1);
        setNoDataView();
    }


    private void setNoDataView(){
        if(getDataList().size() > 0){
            viewBinding.noDataLayout.setVisibility(GONE);
        }else {
            viewBinding.noDataLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Only hands the list to the adapter; cells take the new colours when they are next bound.
     */
    public void setRunFunction(List<Function> list){
        valueAdapter.setFunctionList(list);
    }


    public List<OscilloscopeTableData> getDataList(){
        return valueAdapter.getDataList();
    }

    /**
     * Appends to the lists the adapters already hold, then scrolls to the newest column shifted by
     * xOffset.
     */
    public void addData(OscilloscopeTableData data) {
        List<String> nameList = columnAdapter.getDataList();
        List<String> rowList = rowAdapter.getDataList();
        List<OscilloscopeTableData> valueList = valueAdapter.getDataList();

        // Row names come from the first column added to an empty table; later columns do not
        // change them.
        if(rowList == null || rowList.size() == 0){
            List<String> strings = new ArrayList<>();
            for (OscilloscopeTableRow item : data.rowList) {
                strings.add(item.name);
            }
            rowAdapter.setData(strings);
        }

        // The header adapter's list stays null until setData or cleanData gives it one.
        if (nameList == null) {
            nameList = new ArrayList<>();
            columnAdapter.setData(nameList);
        }
        nameList.add(data.name);
        columnAdapter.notifyDataSetChanged();
        if (valueList == null) {
            valueList = new ArrayList<>();
            valueAdapter.setData(valueList);
        }

        valueList.add(data);
        valueAdapter.notifyDataSetChanged();

        // Example: after adding a tenth column with xOffset at -4, the target is 9 - 4 = 5; with
        // xOffset at 2 it is 11, clamped to the last index, 9.
        int position = valueList.size() - 1;
        position += xOffset;
        if(position >= valueList.size()){
            position = valueList.size() - 1;
        }
        viewBinding.dataRecyclerView.scrollToPosition(position);
        viewBinding.columnRecyclerView.scrollToPosition(position);
        viewBinding.noDataLayout.setVisibility(GONE);
    }

    public void cleanData() {
        rowAdapter.setData(new ArrayList<>());
        columnAdapter.setData(new ArrayList<>());
        valueAdapter.setData(new ArrayList<>());
        setNoDataView();
    }

    /**
     * Grows by 2 on each toLeft and shrinks by 2 on each toRight.
     */
    private int xOffset = 0;

    /**
     * Shows the column two past the last one now visible, in both the value and column header
     * lists.
     */
    public void toLeft() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) viewBinding.dataRecyclerView.getLayoutManager();

        // On an empty table the last visible position is -1, which equals the item count minus
        // one, so only the message is shown.
        int position = layoutManager.findLastVisibleItemPosition();
        if (!layoutManager.canScrollHorizontally() || position == valueAdapter.getItemCount() - 1) {
            ToastUtils.showShort(R.string.app_227);
            return;
        }

        // Example: with 7 columns and column 5 last visible, 5 + 2 = 7 is past the end and is
        // clamped to 6.
        xOffset += 2;
        position += 2;
        if(position >= valueAdapter.getItemCount()){
            position = valueAdapter.getItemCount() - 1;
        }
        viewBinding.dataRecyclerView.scrollToPosition(position);
        viewBinding.columnRecyclerView.scrollToPosition(position);
    }


    /**
     * Shows the column two before the first visible one, or only a message when column 0 is
     * already the first visible column.
     */
    public void toRight() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) viewBinding.dataRecyclerView.getLayoutManager();

        int position = layoutManager.findFirstVisibleItemPosition();
        if (!layoutManager.canScrollHorizontally() || position == 0) {
            ToastUtils.showShort(R.string.app_228);
            return;
        }
        xOffset -= 2;
        position -= 2;
        if(position < 0){
            position = 0;
        }
        viewBinding.dataRecyclerView.scrollToPosition(position);
        viewBinding.columnRecyclerView.scrollToPosition(position);
    }

    public void toDown(){



        // Direction 1 checks for room below; at the bottom only the message is shown.
        if(!viewBinding.scrollView.canScrollVertically(1)){
            ToastUtils.showShort(R.string.app_258);
            return;
        }

        // The scroll listener set up in initView passes this 20dp step on to the row header list.
        viewBinding.scrollView.scrollBy(0, ConvertUtils.dp2px(20));
    }

    public void toUp(){
        if(!viewBinding.scrollView.canScrollVertically(-1)){
            ToastUtils.showShort(R.string.app_259);
            return;
        }
        viewBinding.scrollView.scrollBy(0, ConvertUtils.dp2px(-20));
    }



}
