/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here.
 * Only the members the yyb channel adapter calls; see README.md.
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public Vector<PersonInfo> persons = new Vector<>();

    @Override
    public String toString() {
        return "UserRelationRet{persons=" + persons.size() + "}";
    }
}
