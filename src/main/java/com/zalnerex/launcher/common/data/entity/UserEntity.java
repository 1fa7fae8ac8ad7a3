package com.zalnerex.launcher.common.data.entity;

import java.util.List;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserEntity {
    @Id
    private Long id;
    private long userId;
    private String userName;

    @Generated
    public UserEntity(Long id, long userId, String userName) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
    }

    @Generated
    public UserEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The security questions and answers, sent when the user's info is completed; not kept. */
    @Transient
    private List<SecurityQuestionsBean> securityQuestions;

    public List<SecurityQuestionsBean> getSecurityQuestions() {
        return securityQuestions;
    }

    public void setSecurityQuestions(List<SecurityQuestionsBean> securityQuestions) {
        this.securityQuestions = securityQuestions;
    }

    public static class SecurityQuestionsBean {
        private final String question;
        private final String answer;

        public SecurityQuestionsBean(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
