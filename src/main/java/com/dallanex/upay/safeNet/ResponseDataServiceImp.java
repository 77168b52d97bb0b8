/*
 * Scans a response XML string with a pull parser and copies retCode, retMsg and Memo into a new
 * BaseResponseBean. A non-empty Memo takes the place of retMsg, whichever of the two elements
 * comes first. Scanning stops early once retCode and retMsg are both non-empty and a Memo element
 * has been seen. Any parse exception makes the method return null.
 */
package com.dallanex.upay.safeNet;

import android.text.TextUtils;
import android.util.Xml;

import com.dallanex.upay.data.network.BaseResponseBean;
import com.dallanex.upay.util.UmpLog;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class ResponseDataServiceImp implements IResponseDataService {

	@Override
	public BaseResponseBean getBaseRetInfo(String xmlStr) {
		XmlPullParser parser = Xml.newPullParser();
		BaseResponseBean baseResponseBean = new BaseResponseBean();
		// The early stop below waits until a Memo element has actually been met, even an empty
		// one.
		baseResponseBean.isFindMeno = false; 
		try {

			StringReader sr = new StringReader(xmlStr);
			parser.setInput(sr);
			int type = parser.getEventType();
			
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					parsePublicInfo(parser, baseResponseBean);
					break;				
				}
				
				// For example, with retCode, retMsg and then Memo in that order, the loop ends
				// right after Memo and ignores the rest of the document.
				if( !TextUtils.isEmpty(baseResponseBean.retCode) && !TextUtils.isEmpty(baseResponseBean.retMsg) && baseResponseBean.isFindMeno == true )
					break;
				
				type = parser.next();
				
			}
		} catch (Exception e) {
			UmpLog.i("解析响应报文错误！");
			e.printStackTrace();
			// A null return tells the caller the response could not be parsed.
			baseResponseBean = null;
		} finally {
			try {
				System.in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return baseResponseBean;
	}

	private void parsePublicInfo(XmlPullParser parser, BaseResponseBean baseResponseBean)
			throws Exception {
		// nextText leaves the parser on the matching END_TAG, whose name is the same, so at most
		// one branch below matches per start tag.
		if ("retCode".equals(parser.getName())) {
			baseResponseBean.retCode = parser.nextText();
		} 
		if ("retMsg".equals(parser.getName())) {
			baseResponseBean.retMsg = parser.nextText();
			// When Memo was parsed earlier and is non-empty, it overrides the retMsg just read.
			if( !TextUtils.isEmpty(baseResponseBean.Memo))
				baseResponseBean.retMsg = baseResponseBean.Memo;
		}
		
		if ("Memo".equals(parser.getName())) {
			// The flag is set even when the Memo text is empty; retMsg is overwritten only for
			// non-empty text.
			baseResponseBean.isFindMeno = true;
			baseResponseBean.Memo = parser.nextText();
			if( !TextUtils.isEmpty(baseResponseBean.Memo)){
				baseResponseBean.retMsg = baseResponseBean.Memo;
			}
				
		}
	}
}
