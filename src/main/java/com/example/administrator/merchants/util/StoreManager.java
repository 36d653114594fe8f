/*
 * Process-wide holder for the current StoreMessageBean, created with double-checked locking on a
 * volatile field, that caches the bean in memory and persists it through LocalDataUtil under the
 * name "userinfo". getUser and isUserLogin reload from storage when the cache is empty, while
 * getMemoryUser never touches storage.
 */
package com.example.administrator.merchants.util;

import com.example.administrator.merchants.HttpBean.StoreMessageBean;

public class StoreManager {

    private static volatile StoreManager mInstance = null;
    private final String dataname = "userinfo";
    private StoreMessageBean user = null;

    public StoreManager() {
    }

    public static final StoreManager getInstance() {
        if (mInstance == null) {
            synchronized (StoreManager.class) {
                if (mInstance == null)
                    mInstance = new StoreManager();
            }
        }
        return mInstance;
    }

    public StoreMessageBean getUser() {
        if (this.user==null){
            this.user = (StoreMessageBean)LocalDataUtil.getObject(this.dataname);
            return this.user;
        }
        return this.user;
    }

    public void setUser(StoreMessageBean user) {
        this.user = user;
        // After setUser(null) the cache is empty, so the next getUser or isUserLogin reloads
        // whatever LocalDataUtil returns for "userinfo".
        LocalDataUtil.saveObject(this.dataname,user);
    }

    public StoreMessageBean getMemoryUser() {
        return this.user;
    }

    public boolean isUserLogin() {
        if(this.user==null){
            this.user = (StoreMessageBean)LocalDataUtil.getObject(this.dataname);
        }
        return this.user != null;
    }

}
