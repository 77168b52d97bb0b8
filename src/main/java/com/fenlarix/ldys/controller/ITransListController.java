package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.TradeList;

/**
 * 获取交易列表的控制器
 */

public interface ITransListController {

    public interface TransListCallback{

        /**
         * Success returns one page of trades as a TradeList.
         */
        void  onGetTransListSuccess(TradeList tradeList);
        void  onGetTransListFail(String msag);
    }

     /**
      * currentPage and pageSize select the page, filtered by trade date and query status.
      */
     void getTransList(LoginModel loginModel,String transDate,String queryStatus,int currentPage,int pageSize);
     /**
      * Takes the same arguments as getTransList.
      */
     void getAuditData(LoginModel loginModel,String transDate,String queryStatus,int currentPage,int pageSize);
}
