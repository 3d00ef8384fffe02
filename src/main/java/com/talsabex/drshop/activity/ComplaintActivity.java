/*
 * Builds and sends a complaint about one order. The presenter's reasons are shown as a
 * single-choice list. The picture grid mirrors selectedPics, followed by an "ADD_PIC" cell while
 * fewer than 9 are chosen. Submitting validates the form, compresses each picture and hands the
 * parts to uploadPics. onPicturesUploaded joins the returned URLs into a ReqComplaint, and
 * onComplaintSubmitted announces the result and closes the screen. showReasons writes through
 * reasonAdapter, which initData creates, so initData has to run before reasons arrive.
 */
package com.talsabex.drshop.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talsabex.drshop.App;
import com.talsabex.drshop.R;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.callback.ReasonView;
import com.talsabex.drshop.adapter.ImageAdapter;
import com.talsabex.drshop.adapter.ReasonAdapter;
import com.talsabex.drshop.bean.EventMsg;
import com.talsabex.drshop.bean.Reason;
import com.talsabex.drshop.presenter.ComplaintPresenter;
import com.talsabex.drshop.reqParams.ReqComplaint;
import com.talsabex.drshop.reqParams.ReqUploadPic;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Complaint form for one order. The user picks exactly one reason, up to 9 pictures and a
 * description. Pictures are uploaded first, and the complaint itself is submitted only when
 * onPicturesUploaded receives the upload results.
 */
public class ComplaintActivity extends BaseActivity implements ReasonView {

    /**
     * The same list instance that initData hands to ReasonAdapter; showReasons fills it and
     * onReasonClicked flips its select flags.
     */
    private List<Reason> reasons = new ArrayList<>();
    private ReasonAdapter reasonAdapter;
    /**
     * Picked files in grid order: entry i here is the file behind cell i of imagePaths, which is
     * why a delete removes the same index from both lists. It is also passed to the picker as its
     * pre-checked set.
     */
    private ArrayList<AlbumFile> selectedPics = new ArrayList<>();
    /**
     * Grid contents: the paths of selectedPics, followed by "ADD_PIC" whenever fewer than 9 are
     * chosen. With 3 pictures it holds 4 entries; with 9 it holds 9 and no add cell.
     */
    private List<String> imagePaths = new ArrayList<>();
    private ComplaintPresenter presenter;

    // -100 means no reason selected yet
    private int reasonId = -100;
    /**
     * Kept in a field because onPicturesUploaded reads it after the upload completes.
     */
    private String issueText;
    @BindView(R.id.et_issue)
    EditText etIssue;
    @BindView(R.id.rv_reasons)
    RecyclerView mRvReasons;
    @BindView(R.id.rv_images)
    RecyclerView mRvImages;
    @BindView(R.id.btn_submit)
    AppCompatButton mBtnSubmit;
    /**
     * Read from the "order_id" intent extra in initView and copied into the complaint; it is null
     * if that extra was not supplied.
     */
    private String orderId;

    /**
     * Reason rows report taps through child clicks. Picture cells use item clicks for the add cell
     * and child clicks for their delete buttons.
     */
    @Override
    public void initData() {
        mRvReasons.setLayoutManager(new LinearLayoutManager(this));
        reasonAdapter = new ReasonAdapter(R.layout.item_reason, reasons);
        mRvReasons.setAdapter(reasonAdapter);
        mRvReasons.setNestedScrollingEnabled(false);
        reasonAdapter.setOnItemChildClickListener((adapter, view, position) -> onReasonClicked(adapter, view, position));

        mRvImages.setLayoutManager(new GridLayoutManager(this, 3));
        mRvImages.setHasFixedSize(true);
        ImageAdapter imageAdapter = new ImageAdapter(R.layout.item_select_pic, imagePaths);
        mRvImages.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageClicked(adapter, view, position));
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> onImageChildClicked(adapter, view, position));
    }

    /**
     * Keeps at most one reason selected: every selected row is cleared and redrawn, then the
     * tapped row is marked and its code becomes reasonId. Tapping the row that is already selected
     * clears it and marks it again, so the choice stays the same.
     */
    private void onReasonClicked(BaseQuickAdapter adapter, View view, int position) {
        Reason reason = reasons.get(position);
        for (int i = 0; i < reasons.size(); i++) {
            Reason item = reasons.get(i);
            if (item.isSelect()) {
                item.setSelect(false);
                adapter.notifyItemChanged(i);
            }
        }
        reason.setSelect(true);
        reasonId = reason.getCode();
        adapter.notifyItemChanged(position);
    }

    private void onImageClicked(BaseQuickAdapter adapter, View view, int position) {
        // Only the "ADD_PIC" cell opens the picker; taps on picture cells do nothing. The picker
        // starts with the chosen pictures checked and its answer replaces them, so it holds 9 in all.
        if (imagePaths.get(position).equals("ADD_PIC")) {
            Album.image(this)
                    .multipleChoice()
                    .camera(true)
                    .widget(Widget.newDarkBuilder(this)
                            .title("选择图片")
                            .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                            .toolBarColor(Color.WHITE)
                            .mediaItemCheckSelector(Color.WHITE, Color.parseColor("#f15293"))
                            .bucketItemCheckSelector(Color.WHITE, Color.parseColor("#f15293"))
                            .build()
                    )
                    .selectCount(9)
                    .checkedList(selectedPics)
                    .onResult(result -> onImagesPicked(adapter, 0, result))
                    .start();
        }
    }

    /**
     * Replaces the selection with the picker's full result rather than appending to it, then
     * rebuilds imagePaths from it. Picking 4 files gives 4 paths plus "ADD_PIC"; picking 9 gives 9
     * paths and no add cell.
     */
    private void onImagesPicked(BaseQuickAdapter adapter, int requestCode, ArrayList<AlbumFile> result) {
        selectedPics.clear();
        selectedPics.addAll(result);
        imagePaths.clear();
        for (AlbumFile pic : selectedPics) imagePaths.add(pic.getPath());
        if (imagePaths.size() < 9) imagePaths.add("ADD_PIC");
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the delete button inside a picture cell by removing that index from selectedPics and
     * imagePaths together.
     */
    private void onImageChildClicked(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.imv_delete:
                selectedPics.remove(position);
                imagePaths.remove(position);
                adapter.notifyItemRemoved(position);
                // With 9 pictures shown there was no add cell; after one is deleted, 8 remain and
                // the add cell is appended at the end so more can be picked.
                if (!imagePaths.contains("ADD_PIC")) {
                    imagePaths.add("ADD_PIC");
                    adapter.notifyItemInserted(imagePaths.size() - 1);
                }
                break;
        }
    }

    /**
     * Seeds the grid with only the add cell, reads the order id and asks the presenter for the
     * reasons.
     */
    @Override
    public void initView() {
        // "ADD_PIC" marks the trailing cell used to pick more pictures
        imagePaths.add("ADD_PIC");
        orderId = getIntent().getStringExtra("order_id");
        presenter = new ComplaintPresenter(this, this);
        presenter.loadReasons();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_complaint;
    }

    /**
     * Both ids are bound here, but only the submit button has a case; a tap on rv_images matches
     * none.
     */
    @OnClick({R.id.rv_images, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Checks run in this order and stop at the first failure: a chosen reason, at
                // least one picture, a description of at most 200 characters, then a non-empty
                // description.
                if (reasonId == -100) {
                    ToastUtils.showShort("请先选择投诉原因");
                    return;
                }
                // The add cell counts as one entry whenever it is present, so fewer than 2 entries
                // means no picture. One picture gives ["path", "ADD_PIC"], size 2, and passes.
                if (imagePaths.size() < 2) {
                    ToastUtils.showShort("必须先选择图片作为依据");
                    return;
                }
                // Trimmed before both the length check and the empty check, so surrounding spaces
                // count toward neither; length is measured in Java chars.
                issueText = etIssue.getText().toString().trim();
                if (issueText.length() > 200) {
                    ToastUtils.showShort("具体描述最多只能输入200个字");
                    etIssue.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(issueText)) {
                    ToastUtils.showShort("具体描述不能为空哦");
                    etIssue.requestFocus();
                    return;
                }
                // The upload request holds one ReqUploadPic per picture under the "imageModelJson"
                // key, plus one "files" part per picture in the same order.
                Map<String, List<ReqUploadPic>> map = new HashMap<>();
                List<MultipartBody.Part> bodyParts = new ArrayList<>();
                List<ReqUploadPic> list = new ArrayList<>();
                // Skips the "ADD_PIC" cell. Each picture is sent as the compressor's copy, not the
                // original, unless it cannot be compressed. Its name is used both in the metadata
                // entry and as the part's filename, so the two match.
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (!imagePaths.get(i).equals("ADD_PIC")) {
                        File ori = new File(imagePaths.get(i));
                        // Logs the file size before compression and, below, after it.
                        LogUtils.e("size", FileUtils.getFileSize(ori));
                        File file;
                        try {
                            // If compression throws an IOException the original file is sent
                            // instead, so one image that cannot be compressed does not stop the
                            // upload.
                            file = new Compressor(this).compressToFile(ori);
                        } catch (IOException e) {
                            file = ori;
                        }
                        LogUtils.e("size", FileUtils.getFileSize(file));
                        ReqUploadPic pic = new ReqUploadPic();
                        pic.setImageName(file.getName());
                        // Every entry carries the current user's token from App.instance.
                        pic.setToken(App.instance.getUserInfo().getToken());
                        list.add(pic);
                        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), body);
                        bodyParts.add(part);
                    }
                }
                map.put("imageModelJson", list);
                // Only the pictures go out here; onPicturesUploaded later reads the issueText
                // saved above and the reasonId set by the last reason tap.
                presenter.uploadPics(map, bodyParts);
                break;
        }
    }

    /**
     * Joins the returned URLs with ";" and no trailing separator, so ["u1", "u2", "u3"] becomes
     * "u1;u2;u3" and an empty list gives an empty string. reasonId and issueText are read as they
     * stand when the upload returns.
     */
    @Override
    public void onPicturesUploaded(List<String> imageUrls) {
        ReqComplaint complaint = new ReqComplaint();
        complaint.setOrderId(orderId);
        complaint.setReasonId(reasonId);
        complaint.setBuyerRemark(issueText);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imageUrls.size(); i++) {
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(imageUrls.get(i));
        }
        complaint.setImageUrl(sb.toString());
        presenter.submitComplaint(complaint);
    }

    /**
     * Posts an EventMsg with code 116 on the default EventBus for any subscriber, shows a notice
     * and closes the screen.
     */
    @Override
    public void onComplaintSubmitted() {
        EventBus.getDefault().post(new EventMsg(116));
        ToastUtils.showLong("星禾官方正在为您加急处理，处理结果请留意消息中心");
        finish();
    }

    /**
     * Appends the loaded reasons to the shared list instead of replacing it, then redraws the
     * whole list.
     */
    @Override
    public void showReasons(List<Reason> reasonList) {
        reasons.addAll(reasonList);
        reasonAdapter.notifyDataSetChanged();
    }
}
