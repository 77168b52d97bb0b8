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
      * currentPage and nextPage select the page, filtered by trade type and device number.
      */
     void getTransList(LoginModel loginModel,String transType,String deviceNo,int currentPage,int nextPage);
     /**
      * Same paging, but filtered by a start and end date instead.
      */
     void getAuditData(LoginModel loginModel,String startDate,String endDate,int currentPage,int nextPage);
}
