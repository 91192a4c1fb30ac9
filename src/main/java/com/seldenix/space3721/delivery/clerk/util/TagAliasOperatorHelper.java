/*
 * Routes push-alias requests to JPushInterface. A caller fills a TagAliasBean, takes the single
 * shared instance from getInstance and passes the bean with a sequence number to handleAction.
 * handleAction sets the alias for ACTION_SET, deletes it for ACTION_DELETE, and makes no call for
 * any other action.
 */
package com.seldenix.space3721.delivery.clerk.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets or deletes the push alias through JPushInterface.
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /** Request number; callers increase it before each action. */
    public static int sequence;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The sequence argument, not the static field, is what goes to JPush. A delete sends no alias,
     * so tagAliasBean.alias is read only for ACTION_SET.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
        }
    }
}
