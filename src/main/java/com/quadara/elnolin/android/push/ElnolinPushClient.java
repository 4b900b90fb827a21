/*
 * Sends protobuf messages as typed, length-prefixed frames over a non-blocking Socket and reads
 * framed replies back as decoded objects. read waits on the socket's selector. For each readable
 * key it repeatedly reads a 16-byte head, takes the body length and type from it, then reads and
 * decodes exactly that many bytes. read sets mReadDeadline before any readBuffer call, and
 * readBuffer checks it while a frame stalls. getHMS runs one request and reply on a short-lived
 * connection.
 */
package com.quadara.elnolin.android.push;

import android.util.Log;

import com.quadara.elnolin.android.utils.Head;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.PushBytesUtils;
import com.google.protobuf.AbstractMessage;
import com.elnolin.push.common.protobuffer.ChatMessageProtos;
import com.elnolin.push.common.protobuffer.HMSResultProtos;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ElnolinPushClient {
	/**
	 * First allocation for a frame; bigger frames double up to their length, e.g. a 20000-byte
	 * body goes 8192, 16384, then 20000 (the min of 32768 and 20000).
	 */
	private static final int INITIAL_READ_CAPACITY = 8192;

	private Socket mRequest;

	/**
	 * Wall-clock time in ms after which a stalled, partly read frame fails; 0 means no limit. Each
	 * read call sets it again.
	 */
	private long mReadDeadline;

	private ElnolinPushClient(Socket request) {
		this.mRequest = request;
	}

	/**
	 * Returns null when the connection fails, the exchange throws IOException, or no HMSResult is
	 * among the decoded replies; the socket is closed after a reply or an IOException.
	 */
	public static HMSResultProtos.HMSResult getHMS(String host,int port,String uid) {
		HMSResultProtos.HMSResult result = null;

		Socket socket = Socket.getSocket(host, port, true);
		if (null != socket) {
			try {
				ElnolinPushClient connector = new ElnolinPushClient(socket);
				Object[] body = connector.sendObjectSync(
						MessageUtils.createHMS(uid),
						30000);
				socket.close();
				if (null != body && body.length > 0) {
					for(Object ob : body) {
						if(null != ob && ob instanceof HMSResultProtos.HMSResult) {
							result = (HMSResultProtos.HMSResult) ob;
							break;
						}
					}
				}
			} catch (IOException e) {
				socket.close();
				Logger.e(e);
			}
		}
		return result;
	}
	public static ElnolinPushClient getConnector(String host, int port) {
		Socket socket = Socket.getSocket(host, port,true);
		if (null != socket) {
			ElnolinPushClient connector = new ElnolinPushClient(socket);
			return connector;
		}
		return null;
	}

	/**
	 * Objects that are not protobuf messages are dropped silently, and a framing failure is only
	 * logged; the IOException comes only from the write.
	 */
	public void sendObject(Object msg) throws IOException {
		if(msg instanceof AbstractMessage) {
			Logger.error("HB", "====send Object====\r\n" + msg);
		}else
			return ;

		AbstractMessage message = (AbstractMessage) msg;
		byte[] bodys = message.toByteArray();

		ByteBuffer buf = null;
		try {
			// chat messages are framed as type 13, everything else as type 1
			if (msg instanceof ChatMessageProtos.ChatMessage) {
				buf = PushBytesUtils.writeDateToBuffer(13, bodys);
			} else {
				buf = PushBytesUtils.writeDateToBuffer(1, bodys);
			}
		} catch (Exception e) {
			Logger.e(e);
			return;
		}
		send(buf);
	}

	public Object[] sendObjectSync(Object msg) throws IOException {
		sendObject(msg);
		return read(0);
	}

	public Object[] sendObjectSync(Object msg, long timeOut) throws IOException {
		sendObject(msg);
		return read(timeOut);
	}

	public void send(ByteBuffer buffer) throws IOException {
		mRequest.send(buffer);
	}

	public void sendBytes(byte[] msg) throws IOException {
		ByteBuffer buffer = ByteBuffer.wrap(msg);
		send(buffer);
	}

	/**
	 * Copies what was read so far into a buffer of double capacity, capped at maxCapacity; the
	 * long product keeps the doubling from overflowing int. After flip and put, the new buffer
	 * sits just past the copied bytes, ready for the next channel read.
	 */
	private static ByteBuffer growBuffer(ByteBuffer buffer, int maxCapacity) {
		int newCapacity = (int) Math.min((long) buffer.capacity() * 2, maxCapacity);
		ByteBuffer grown = ByteBuffer.allocate(newCapacity);
		buffer.flip();
		grown.put(buffer);
		return grown;
	}

	/**
	 * Fills one frame of exactly readCapacity bytes, or returns null when readCapacity is not
	 * positive or the first read finds no bytes or end of stream. Once any byte has arrived it
	 * keeps reading, sleeping 50 ms when nothing new is there. The result is left in write mode,
	 * so callers flip it.
	 */
	private ByteBuffer readBuffer(SocketChannel channel, int readCapacity)
			throws IOException {
		if (readCapacity <= 0) {
			return null;
		}
		ByteBuffer ret = ByteBuffer.allocate(Math.min(readCapacity, INITIAL_READ_CAPACITY));
		int size = 0;
		try {
			do {
				if (!ret.hasRemaining() && ret.capacity() < readCapacity) {
					ret = growBuffer(ret, readCapacity);
				}
				int currentSize = channel.read(ret);
				// End of stream before any byte is a clean stop; after some bytes it means a
				// truncated frame.
				if (currentSize < 0) {
					if (size > 0)
						throw new EOFException("stream ended inside a frame");
					break;
				}
				size += currentSize;
				// The deadline is checked only after a partial frame stalls, so waiting for a
				// first byte never times out here.
				if (size > 0 && currentSize == 0 && mReadDeadline > 0
						&& System.currentTimeMillis() >= mReadDeadline)
					throw new SocketTimeoutException("read timed out");
				if (size > 0 && currentSize ==0)
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				Log.i("Push", "read size is " + currentSize + "," + size + ","
						+ readCapacity);
			} while (size > 0 && size < readCapacity);
			if (size > 0) {
				return ret;
			} else {
				ret.clear();

				return null;
			}
		} catch (IOException e) {
			Logger.e(e);
			ret.clear();
			throw e;
		}
	}

	/**
	 * Returns the decoded objects, or null if select timed out or nothing was decoded; a zero or
	 * negative imeout waits without limit. An EOF or timeout from readBuffer propagates and
	 * discards objects already decoded in this call.
	 */
	public Object[] read(long imeout) throws IOException {
		int n = 0;
		ByteBuffer head = null;
		ByteBuffer body = null;
		try {
			long current =System.currentTimeMillis();
			mReadDeadline = imeout > 0 ? current + imeout : 0;
			Log.i("Push","start select : " + current+","+mRequest.mSelector.hashCode());
			n = imeout > 0 ? mRequest.mSelector.select(imeout): mRequest.mSelector.select();
			Log.i("Push","select time is : " +(System.currentTimeMillis()-current));
			if (n > 0) {
				List<Object> ret = new ArrayList<>();
				Set<SelectionKey> keys = mRequest.mSelector.selectedKeys();
				Iterator<SelectionKey> iter = keys.iterator();

				while (iter.hasNext()) {
					SelectionKey key = iter.next();
					if(key.isReadable()) {
						// keep reading messages until a head or body can't be read
						boolean finished = false;
						do {
							head = readBuffer((SocketChannel) key.channel(), 16);
							if (null != head) {
								head.flip();
								Head head_ = PushBytesUtils.readLength(head);
								head.clear();

								if (null != head_) {
									body = readBuffer(
											(SocketChannel) key.channel(),
											head_.len);
									if (null != body) {
										body.flip();
										Object object = PushBytesUtils.decode(head_.type,PushBytesUtils.readData(body,head_.len));
										body.clear();
										ret.add(object);
									} else {
										finished = true;
										Log.i("Push","Body is Null");
									}
								} else {
									finished = true;
									Log.i("Push","Head is Null");
								}
							} else {
								finished = true;
								Log.i("Push","Head is Null");
							}
						} while (!finished);
					}
					// The selector never removes keys from its selected set itself, so this keeps
					// a handled key from reappearing in the next read.
					iter.remove();
				}
				Log.i("Push","read message size is " + ret.size());
				if (ret.size() > 0)
					return ret.toArray();
				else
					return null;
			}
		} finally {
			if (null != head)
				head.clear();
			if (null != body)
				body.clear();
		}
		return null;
	}

	public void close() {
		if (null != mRequest)
			mRequest.close();
	}
}
