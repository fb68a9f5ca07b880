/*
 * Form screen for adding or editing a passenger's name and ID document, saved through
 * SqlitePayStore. onCreate reads the "neworedit" extra: 0 starts a blank Passenger, and any other
 * value loads the "airperson" extra and fills the fields. onClick handles back, submit and the
 * document-type picker. The picker is given an EditBoardingPersonDialogListener bound to this
 * activity, and certType holds the index that submit acts on. On submit the passenger is saved,
 * and only in mode 1 is it also returned to the caller with result code 274.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.Passenger;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.IdCardValidator;

/**
 * 编辑乘客Activity
 *
 */
public class EditBoardingPersonActivity extends ExActivity implements OnClickListener{
    /** 顶部标题 */
    private TextView title;
    /** 返回按钮 */
    private ImageView backButton;
    /** 姓名编辑框 */
    private EditText nameEdit;
    /** 证件编辑框 */
    private EditText credentialsEdit;
    /** 提交按钮 */
    private LinearLayout searchLayout;
    /** 证件按钮 */
    private LinearLayout typeLayout;
    /** 选择证件类型 */
    TextView typeText;
    private Intent intent;
    private SqlitePayStore dataManager;
    /**
     * The passenger being edited: a new Passenger in add mode, the passed-in one otherwise. Submit
     * writes the inputs into it in place.
     */
    private Passenger person;
    /** 页面类型 */
    private int editMode;
    /** 证件类型 */
    int certType;
    /** EditText的输入管理 */
    private InputMethodManager inputManager;

    /**
     * Picker labels indexed by certType. Index 2 is stored as ID type 9, not 2.
     */
    String[] certTypes = { "身份证", "护照", "其它" };

    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {// 返回
            // Hides the soft keyboard, when one is active, before the screen closes.
            if(inputManager.isActive())
            {
                View view = EditBoardingPersonActivity.this.getWindow().peekDecorView();
                if (view != null)
                {
                    InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
            }
            finish();
        } else if (v.getId() == R.id.lin_shousuo) {
            if(inputManager.isActive())
            {
                View view = EditBoardingPersonActivity.this.getWindow().peekDecorView();
                if (view != null)
                {
                    InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
            }
            // Both fields must be non-blank after trimming. The name is then stored as typed,
            // untrimmed.
            if (nameEdit.getText().toString().trim().equals("")
                    || credentialsEdit.getText().toString().trim().equals("")) {
                Toast.makeText(this, "请完整的填写信息", Toast.LENGTH_LONG).show();
            } else {
                person.setName(nameEdit.getText().toString());
                // Index 0 must pass IdCardValidator on the trimmed number. If it fails, the screen
                // stays open with a message and nothing is saved.
                if (certType == 0)// 身份证号
                {
                    if(IdCardValidator.isValid(credentialsEdit.getText().toString().trim()))
                    {
                        person.setIdentity(credentialsEdit.getText().toString());
                        person.setIdType(certType);
                        dataManager.saveContact(person);
                        // Only mode 1 returns the passenger. Add mode saves and closes without
                        // setting a result.
                        if (editMode == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("airperson", person);
                            setResult(274, intent);
                        }
                        finish();
                    }else
                    {
                        UiEnv.getInstance().showMessage(this, "请输入正确的身份证号码", "");
                    }
                } else if (certType == 1)// 护照号
                {
                    person.setIdentity(credentialsEdit.getText().toString());
                    person.setIdType(certType);
                    dataManager.saveContact(person);
                    if (editMode == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("airperson", person);
                        setResult(274, intent);
                    }
                    finish();
                } else if (certType == 2)// 其他号
                {
                    person.setIdentity(credentialsEdit.getText().toString());
                    // The third choice is saved as ID type 9. onCreate maps 9 back to index 2 when
                    // editing.
                    person.setIdType(9);
                    dataManager.saveContact(person);
                    if (editMode == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("airperson", person);
                        setResult(274, intent);
                    }
                    finish();
                }
            }
        } else if (v.getId() == R.id.lin_selecttype) {
            // Single-choice dialog with the current certType preselected.
            new AlertDialog.Builder(this).setTitle("选择证件类型")
                    .setInverseBackgroundForced(false).setSingleChoiceItems(
                            certTypes, certType,
                            new EditBoardingPersonDialogListener
                            (this)).show();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_boarding_person_com_lanlador_framework_pay);

        intent = getIntent();
        editMode = intent.getIntExtra("neworedit", 0);
        person = new Passenger();
        // Any non-zero mode replaces the blank Passenger with the one passed as "airperson".
        if (editMode != 0) {
            person = (Passenger) intent.getSerializableExtra("airperson");
        }
        dataManager = new SqlitePayStore(this);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        title = (TextView) this.findViewById(R.id.tv_title);
        nameEdit = (EditText) findViewById(R.id.et_name);
        credentialsEdit = (EditText) this.findViewById(R.id.ed_credentials);
        searchLayout = (LinearLayout) findViewById(R.id.lin_shousuo);
        typeLayout = (LinearLayout) findViewById(R.id.lin_selecttype);
        typeText = (TextView) findViewById(R.id.tv_idtype);
        typeLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        if (editMode == 0) { // 新增乘客

            title.setText(getResources().getString(R.string.newdengjiren_com_lanlador_framework_pay));

            Bundle extras = intent.getExtras();
            // Only the presence of the "trian" key matters; its value is never read. It overrides
            // the hint and title set just above.
            if (extras != null && extras.containsKey("trian")) {
                nameEdit.setHint("请输入乘客姓名");
                title.setText("新增乘客");
            }

        } else { // 编辑历史乘客

            // Stored type 9 becomes picker index 2. Other stored types are used as the index as
            // they are, and that index is read from certTypes below.
            if (person.getIdType() == 9) {
                certType = 2;
            } else {
                certType = person.getIdType();
            }

            title.setText(getResources().getString(R.string.editdengjiren_com_lanlador_framework_pay));
            nameEdit.setText(person.getName());
            typeText.setText(certTypes[certType]);
            credentialsEdit.setText(person.getIdentity());

            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("trian")) {
                nameEdit.setHint("请输入乘客姓名");
                title.setText("编辑乘客");
            }
        }

        // 设置点击输入框软键盘默认弹出
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 2 is InputMethodManager.SHOW_FORCED, so the keyboard is requested for the name field and
        // then toggled with forced show.
        inputManager.showSoftInput(nameEdit, 2);
        // 第一个参数设置弹出时的模式，第二个参数设置隐藏时的模式
        inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
