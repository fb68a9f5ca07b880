package com.lanlador.framework.pay.model;

import java.util.ArrayList;

/**
 * Check result holding a check code url, a raw list of form entries and a success flag.
 */
public final class CheckResult extends BaseResponse {

    /** serialVersionUID */
    private static final long serialVersionUID = 5660462024867120273L;

    /**
     * check_code_url
     */
    private String check_code_url;

    /**
     * formFields
     */
    private ArrayList forms;

    /**
     * isSeccess
     */
    private boolean seccess;

    /**
     * @param checkCodeUrl
     *            the check_code_url to set
     */
    public final void setCheckCodeUrl(String checkCodeUrl) {
        this.check_code_url = checkCodeUrl;
    }

    /**
     * @param forms
     *            the forms to set
     */
    public final void setForms(ArrayList forms) {
        this.forms = forms;
    }

    /**
     * @return the forms
     */
    public final ArrayList getForms() {
        return forms;
    }

    /**
     * @return the isSeccess
     */
    public final boolean isSeccess() {
        // False until markSuccess is called. Nothing here sets it back to false.
        return seccess;
    }

    /**
     * 标记为成功
     */
    public final void markSuccess() {
        seccess = true;
    }
}
