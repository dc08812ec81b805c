package com.sysaria.sdk.external.api.webproxy.node;

import com.sysaria.sdk.external.api.webproxy.buff.IoBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 前端节点信息类
 */
public class NodeMessage implements Serializable {
	private static final long serialVersionUID = -7968764550870002183L;
	/**
	 * the length of a package header
	 */
	public static final int PACKAGE_HEAD_LEN = 16;
	
	/**
	 *  the length of the package, 4 bytes
	 */
	private int len;
	
	/**
	 * the seq of the package, 4 bytes
	 */
	private int seq;
	
	/**
	 * the option of the package, 4 bytes
	 */
	private int option;
	
	/**
	 *  the id of the command, 4 bytes
	 */
	private int cmdId;
	
	/**
	 * the real data of the package
	 */
	private byte[] data;
	
	/**
	 * the request id, taken from a counter when the message is created
	 */
	private long svrReqID;
	/**
	 * Shared by every instance and starting at 10000; the atomic counter lets messages built on
	 * different threads still get distinct request ids.
	 */
	private static AtomicLong svrAL = new AtomicLong(10000);
	
	/**
	 * Each new message takes the next id: the first gets 10000, the second 10001, and so on.
	 */
	public NodeMessage()
	{
		svrReqID = svrAL.getAndIncrement();
	}
	
	/**
     *  method is used to compress
     */
	public static byte[] compress(byte[] data) {
		byte[] returndata = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			GZIPOutputStream gos = new GZIPOutputStream(bos);
			gos.write(data);
			// finish() writes the gzip trailer, and bytes are read only after close, so the
			// returned array is a complete gzip stream.
			gos.finish();
			gos.flush();
			gos.close();

			returndata = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return (returndata);
	}

    /**
     *  method is used to uncompress; null or empty input is returned as it is
     */
	public static byte[] uncompress(byte[] zipped){
		byte[] returndata = null;
		if (null == zipped || zipped.length == 0)
		{
		    return zipped;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ByteArrayInputStream is = new ByteArrayInputStream(zipped);
		try {
			GZIPInputStream gis = new GZIPInputStream(is);
			byte[] buf = new byte[256];
			int len = 0;
			// read returns -1 only at the end of the stream; each pass copies up to 256 bytes.
			while ((len = gis.read(buf)) >= 0)
			{
				bos.write(buf, 0, len);
			}

			returndata = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (returndata);
	}
	
	/**
     *  the method is used to compress and set a new value of the data field of the class
     */
	public void setDataAndCompress(byte[] data) {
		this.data= compress(data);
		// Bit 0 of option marks the payload as gzip-compressed; OR keeps the other bits as they
		// are.
		this.option |= 1;
	}
	
	public void setDataOnDecoder(byte[] data) {
		// Incoming data is held uncompressed: it is unzipped and bit 0 cleared, so option and data
		// agree afterwards.
		if( (this.option & 1) != 0)
		{
			this.data = uncompress(data);
			this.option &= ~1;
		}
		else
		{
			this.data = data;
		}
	}
	
	/*
	 * compress the data field of the class
	 * */
	public void compressData() {
		// Every call compresses the current data again; bit 0 only shows that at least one pass
		// was made.
		this.data= compress(data);
		this.option |= 1;
	}
	/**
	 *  Set the value of package length
	 * 
	 * @param len
	 */
	public void setLen(int len) {
		this.len = len;
	}

	/**
	 * Get value of package length
	 * 
	 * @return
	 */
	public int getLen() {
		return len;
	}
	
	/**
	 *  Set the value of the seq
	 */
	public void setSeq(int seq) {
		this.seq = seq;
	}

	/**
	 *  Get the value of the seq
	 * 
	 * @return
	 */
	public int getSeq() {
		return seq;
	}
	/**
	 *  Set the value of the option
	 * 
	 * @param option
	 */
	public void setOption(int option) {
		this.option = option;
	}

	/**
	 * Get the value of the option
	 * 
	 * @return
	 */
	public int getOption() {
		return option;
	}

	/**
	 * Set the value of the command ID
	 * 
	 * @param cmdId
	 */
	public void setCmdId(int cmdId) {
		this.cmdId = cmdId;
	}
	/**
	 * Get the value of the command ID
	 * 
	 * @return
	 */
	public int getCmdId() {
		return cmdId;
	}
	/**
	 * Set the value of the data content
	 * 
	 * @param data
	 */
    public void setData( byte[] data) {
        this.data = data;
    }
	/**
	 * Get the value of the data content
	 * 
	 * @return
	 */
	public  byte[] getData() {
		return data;
	}
	/**
	 * Encode the msg to a byte buffer
	 * 
	 * @param buff
	 * @return
	 */
	public IoBuffer writeBuffer(IoBuffer buff){
		// len is recomputed on every encode, overriding setLen: 16 header bytes plus the payload,
		// e.g. 100 data bytes give 116.
		len = PACKAGE_HEAD_LEN;
		if(data != null)
			len += data.length;
		// Four 4-byte ints in this order form the 16-byte header; changing the order changes the
		// wire layout.
		buff.putInt(len);
		buff.putInt(seq);
		buff.putInt(option);
		buff.putInt(cmdId);
		if(data != null)
			buff.put(data);
		return buff;
	}

	public long getSvrReqID()
	{
		return svrReqID;
	}
}
