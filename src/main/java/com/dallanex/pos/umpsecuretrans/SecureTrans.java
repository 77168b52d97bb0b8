/*
 * Stores a host, port, timeout, URI and save path, then passes a message to the native
 * sendHttpsToUMP call from the UMPSecureTrans library. SetHost and SetSavePath must both run
 * before SendMsg.
 */
package com.dallanex.pos.umpsecuretrans;

public class SecureTrans
{
	byte[] retMsg = null;
	
	public byte[] getRetMsg()
	{
		return retMsg;
	}
	
	static
	{
		System.loadLibrary("UMPSecureTrans");
	}
	
	protected native int sendHttpsToUMP(String Path, String host, int port, int timeout, String uri, byte[] sendMsg);
	
	String  m_host		= "";
	String  m_url		= "";
	int		m_port		= -1;
	int		m_timeout	= -1;
	String  m_path      = "";

	public void SetHost(String host, int port, int timeout, String uri)
	{
		m_host = host;
		m_url = uri;
		m_port = port;
		m_timeout = timeout;
	}
	
	public void SetSavePath(String path)
	{
		m_path = path;
	}
	public int  SendMsg(byte[] sendMsg)
	{
		int ret = -1;
		// Any setting still at its initial "" or -1 skips the native call, returns -1 and puts an
		// error text in retMsg.
		if (m_host.equals("") || m_url.equals("") || m_port == -1 || m_timeout == -1 || m_path.equals(""))
		{
			retMsg = ("Parameters not set!").getBytes();
		} 
		else
		{
			ret = sendHttpsToUMP(m_path, m_host, m_port, m_timeout, m_url, sendMsg);
		}
		return ret;
	}
}
