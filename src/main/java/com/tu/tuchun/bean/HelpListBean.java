/*
 * Read-only help entry pairing a question with its answer.
 */
package com.tu.tuchun.bean;

public class HelpListBean {

    private String problem;
    private String answer;

    public String getProblem() {
        return problem;
    }

    public String getAnswer() {
        return answer;
    }
}
