/*
 * Shows a stored list of oscilloscope records and lets the user pick, rename or delete one. The
 * "OpenType" extra picks the store that supplies and receives the list. It uses
 * OscilloscopeViewModel when the extra equals OPEN_TYPE_OSCILLOSCOPE, and
 * OscilloscopeMoreViewModel otherwise, including when the extra is absent. The adapter keeps the
 * very list handed to it. getData gives that list back, and edits change it in place before the
 * whole list goes to the matching save method. Picking a record sends it back to the caller as the
 * activity result.
 */
package com.weldeto.converter.ui.oscilloscopeHistory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallevo.base.ActionBarBaseActivity;
import com.tallevo.base.myUtils.DialogUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActivityOscilloscopeHistoryBinding;
import com.weldeto.converter.net.bean.BaseOscilloscopeBean;
import com.weldeto.converter.ui.oscilloscope.OscilloscopeViewModel;
import com.weldeto.converter.ui.oscilloscopeHistory.adapter.OscilloscopeHistoryAdapter;
import com.weldeto.converter.ui.oscilloscopeMore.OscilloscopeMoreViewModel;

import java.util.ArrayList;
import java.util.List;

public class OscilloscopeHistoryActivity extends ActionBarBaseActivity {

    private ActivityOscilloscopeHistoryBinding viewBinding;

    /**
     * Read once in onCreate and checked again by initView, save and delete; a null value selects
     * the second store.
     */
    private String mOpenType;
    private OscilloscopeHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityOscilloscopeHistoryBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        mOpenType = getIntent().getStringExtra("OpenType");
        setTitleText(R.string.app_239);
        initView();
    }

    private void initView() {
        adapter = new OscilloscopeHistoryAdapter();
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        adapter.setOnItemClickListener(this::onItemClick);
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.recyclerView.setAdapter(adapter);
        List list;
        // The constant is the receiver of equals, so a missing extra (null) goes to the else
        // branch instead of throwing.
        if (OscilloscopeHistoryViewModel.OPEN_TYPE_OSCILLOSCOPE.equals(mOpenType)) {
            list = OscilloscopeViewModel.getOscilloscopeDataList();
        } else {
            list = OscilloscopeMoreViewModel.getOscilloscopeDataList();
        }
        adapter.setData(list);
    }

    private void onItemClick(BaseOscilloscopeBean bean, int position) {
        // Only the confirm button acts, because cancel passes a null listener. On confirm the bean
        // is returned with RESULT_OK under the key "OscilloscopeBean", which the caller must read.
        DialogUtil.showTwoButtonDialog(this, getString(R.string.hint), getString(R.string.app_267), getString(R.string.confirm), (dialog, which) -> {
            Intent intent = new Intent();
            intent.putExtra("OscilloscopeBean", bean);
            setResult(RESULT_OK, intent);
            finish();
        }, getString(R.string.cancel), null);
    }

    private void onItemLongClick(BaseOscilloscopeBean bean, int position) {
        List<String> valueList = new ArrayList<>();
        valueList.add(getString(R.string.app_103));
        valueList.add(getString(R.string.app_104));
        // The action is matched by the item text against the same resource strings used to build
        // valueList, not by itemPosition.
        DialogUtil.showListDialog(this, getString(R.string.app_263), valueList, (itemText, itemPosition) -> {
            if (getString(R.string.app_103).equals(itemText)) {
                DialogUtil.showInputEditTextDialog(this, getString(R.string.hint), getString(R.string.app_264), getString(R.string.confirm), name -> {
                    // Null or empty input only shows a toast; the bean keeps its old name and
                    // nothing is saved.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.showLong(R.string.app_265);
                    } else {
                        // The bean is renamed in place, so the list from adapter.getData() already
                        // holds the new name when save() writes it; only this row is then rebound.
                        bean.name = name;
                        save();
                        adapter.notifyItemChanged(position);
                    }
                }, getString(R.string.cancel), null);
            } else if (getString(R.string.app_104).equals(itemText)) {
                DialogUtil.showTwoButtonDialog(OscilloscopeHistoryActivity.this, getString(R.string.hint), getString(R.string.app_266) + bean.name, getString(R.string.confirm), (dialog, which) -> {
                    delete(bean, position);
                }, getString(R.string.cancel), null);
            }
        });
    }

    private void save() {
        List list = adapter.getData();
        if (OscilloscopeHistoryViewModel.OPEN_TYPE_OSCILLOSCOPE.equals(mOpenType)) {
            OscilloscopeViewModel.saveOscilloscopeDataList(list);
        } else {
            OscilloscopeMoreViewModel.saveOscilloscopeDataList(list);
        }
    }

    private void delete(BaseOscilloscopeBean bean, int position) {
        List list = adapter.getData();
        // The element is removed before notifyItemRemoved so the count RecyclerView reads
        // afterwards matches. For example, with 3 items and position 1, getItemCount drops to 2
        // and the last row shifts up to index 1.
        list.remove(position);
        adapter.notifyItemRemoved(position);
        if (OscilloscopeHistoryViewModel.OPEN_TYPE_OSCILLOSCOPE.equals(mOpenType)) {
            OscilloscopeViewModel.saveOscilloscopeDataList(list);
        } else {
            OscilloscopeMoreViewModel.saveOscilloscopeDataList(list);
        }
    }
}
