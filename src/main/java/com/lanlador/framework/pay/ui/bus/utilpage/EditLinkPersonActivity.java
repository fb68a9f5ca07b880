/*
 * Form screen for adding or editing a contact's name, mobile number and optional email. The "type"
 * extra picks the mode: 0 adds a new Passenger, and 1 edits the "airperson" passed in. onCreate
 * builds three rows from one repeated layout, each with an icon, tag and et_name field. On submit,
 * the required fields are checked, and the passenger is saved or updated through SqlitePayStore.
 * It is then returned with result code 305.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.Passenger;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * 编辑联系人Activity
 *
 */
public class EditLinkPersonActivity extends ExActivity implements OnClickListener {

    /** 顶部标题 */
    private TextView title;
    /** 返回按钮 */
    private ImageView backButton;
    /** 姓名布局 */
    private LinearLayout firstLayout;
    /** 手机布局 */
    private LinearLayout secondLayout;
    /** 邮箱布局 */
    private LinearLayout thirdLayout;
    /** 提交布局 */
    private LinearLayout searchLayout;
    /** 第一项Tag */
    private TextView firstTag;
    /** 第二项Tag */
    private TextView secondTag;
    /** 第三项Tag */
    private TextView thirdTag;
    /** 姓名编辑框 */
    private EditText firstNameEdit;
    /** 手机编辑框 */
    private EditText secondEdit;
    /** 邮箱编辑框 */
    private EditText thirdEdit;
    /** 第一项图片 */
    private ImageView firstIcon;
    /** 第二行图片 */
    private ImageView secondIcon;
    /** 第三项图片 */
    private ImageView thirdIcon;
    private SqlitePayStore dataManager;
    /**
     * Starts as a blank Passenger and is replaced only when type is 1. Submit writes the trimmed
     * inputs into it.
     */
    private Passenger person;
    /** 页面类型 */
    private int linkType;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {// 返回
            finish();
        } else if (v.getId() == R.id.lin_shousuo) {// 提交
            // The name must be non-blank after trimming, while the phone is only checked for being
            // empty, untrimmed.
            if (!(firstNameEdit.getText() == null || firstNameEdit.getText().toString().trim().equals("")
                    || secondEdit.getText() == null || secondEdit.getText().toString().equals(""))) {
                // Only the length is checked, before trimming. An 11-character entry passes, while
                // a 10-character one shows a format message and nothing is saved.
                if (secondEdit.getText().toString().length() != 11) {
                    UiEnv.getInstance().showMessage(this, "手机号码格式不正确", "");
                } else {
                    person.setName(firstNameEdit.getText().toString().trim());
                    person.setTel(secondEdit.getText().toString().trim());
                    // A blank email leaves the passenger's existing email in place instead of
                    // clearing it.
                    if (!(thirdEdit.getText() == null || thirdEdit.getText().toString().trim().equals(""))) {
                        person.setEmail(thirdEdit.getText().toString().trim());
                    }
                    // Mode 0 inserts. Every other mode updates, including types other than 1 that
                    // started from a blank Passenger. Both paths return the passenger under
                    // "airperson" with code 305.
                    if (linkType == 0) {
                        dataManager.saveContactDetails(person);
                        Intent intent = new Intent();
                        intent.putExtra("airperson", person);
                        setResult(305, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        dataManager.updateContactDetails(person);
                        intent.putExtra("airperson", person);
                        setResult(305, intent);
                        finish();
                    }
                }
            } else {
                UiEnv.getInstance().showMessage(this, "请填写必填项", "");
            }
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_link_person_com_lanlador_framework_pay);

        Intent intent = getIntent();
        linkType = intent.getIntExtra("type", 0);
        person = new Passenger();
        if (linkType == 1)// 编辑联系人
        {
            person = (Passenger) intent.getSerializableExtra("airperson");
        }

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        title = (TextView) this.findViewById(R.id.tv_title);
        firstLayout = (LinearLayout) findViewById(R.id.lin_first);
        // Each row's children are looked up inside its own layout, because the three rows share
        // the same child ids.
        firstIcon = (ImageView) firstLayout.findViewById(R.id.img_tag_1);
        firstNameEdit = (EditText) firstLayout.findViewById(R.id.et_name);
        firstTag = (TextView) firstLayout.findViewById(R.id.tv_tag_2);
        firstTag.setText(getResources().getString(R.string.bitian_com_lanlador_framework_pay));
        firstIcon.setImageResource(R.drawable.image_people);
        secondLayout = (LinearLayout) findViewById(R.id.lin_second);
        secondIcon = (ImageView) secondLayout.findViewById(R.id.img_tag_1);
        secondEdit = (EditText) secondLayout.findViewById(R.id.et_name);
        secondTag = (TextView) secondLayout.findViewById(R.id.tv_tag_2);
        secondTag.setText(getResources().getString(R.string.bitian_com_lanlador_framework_pay));
        secondIcon.setImageResource(R.drawable.image_phone);
        thirdLayout = (LinearLayout) findViewById(R.id.lin_third);
        thirdIcon = (ImageView) thirdLayout.findViewById(R.id.img_tag_1);
        thirdEdit = (EditText) thirdLayout.findViewById(R.id.et_name);
        thirdTag = (TextView) thirdLayout.findViewById(R.id.tv_tag_2);
        thirdTag.setText(getResources().getString(R.string.kexuan_com_lanlador_framework_pay));
        thirdIcon.setImageResource(R.drawable.image_email);
        searchLayout = (LinearLayout) findViewById(R.id.lin_shousuo);
        searchLayout.setOnClickListener(this);

        if (linkType == 0) {
            title.setText(getResources().getString(R.string.newlianxiren_com_lanlador_framework_pay));

            firstNameEdit.setHint(getResources().getString(R.string.card_1_com_lanlador_framework_pay));
            secondEdit.setHint(getResources().getString(R.string.card_2_com_lanlador_framework_pay));
            thirdEdit.setHint(getResources().getString(R.string.card_3_com_lanlador_framework_pay));
        } else {
            title.setText(getResources().getString(R.string.editlianxiren_com_lanlador_framework_pay));

            // Edit mode fills name and phone. The email is set only when present; otherwise the
            // hint stays visible.
            firstNameEdit.setText(person.getName());
            secondEdit.setText(person.getTel());
            thirdEdit.setHint(getResources().getString(R.string.card_3_com_lanlador_framework_pay));
            if (person.getEmail() != null) {
                thirdEdit.setText(person.getEmail());
            }
        }

        // The store is created after the views; only onClick uses it.
        dataManager = new SqlitePayStore(this);
    }

}
