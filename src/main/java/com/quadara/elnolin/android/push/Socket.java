/*
 * Holds a connected non-blocking SocketChannel and a Selector registered for reads, both public so
 * ElnolinPushClient can select on them. getSocket returns null when the connection fails, closing
 * the channel on IOException.
 */
package com.quadara.elnolin.android.push;

import com.quadara.elnolin.android.utils.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class Socket {
	public SocketChannel socketChannel;
	public Selector mSelector;

	Socket(SocketChannel socketChannel, Selector mSelector) {
		this.socketChannel = socketChannel;
		this.mSelector = mSelector;
	}

	public static Socket getSocket(String host,int port,boolean isnb) {
		SocketChannel socketChannel = null;
		try {
			socketChannel = SocketChannel.open();
			InetSocketAddress endp = new InetSocketAddress(host,port);
			// Connects in blocking mode with a 30 s timeout; socket().connect requires blocking
			// mode, so the switch to non-blocking must come after it.
			socketChannel.socket().connect(endp, 30000);
			if (socketChannel != null && socketChannel.isConnected()) {
				socketChannel.configureBlocking(false);
				socketChannel.socket().setTcpNoDelay(true);
				socketChannel.socket().setSoLinger(true, 1); // 适当延时发送
				socketChannel.socket().setKeepAlive(true); // 心跳机制

				Selector selector = Selector.open();
				socketChannel.register(selector, SelectionKey.OP_READ);

				return new Socket(socketChannel, selector);
			}
		} catch (IOException e) {
			Logger.e(e);
			if (socketChannel != null) {
				try {
					socketChannel.close();
				} catch (IOException ignored) {
				}
			}
		}
		return null;
	}

	/**
	 * A non-blocking write can take zero bytes when the send buffer is full, so this loops and
	 * yields until everything is written.
	 */
	public void send(ByteBuffer buf) throws IOException {
		while (buf.hasRemaining()) {
			if (socketChannel.write(buf) == 0)
				Thread.yield();
		}
	}

	public void close() {
		try {
			if (null != socketChannel)
				socketChannel.close();
			if (null != mSelector)
				mSelector.close();
		} catch (IOException e) {
			Logger.e(e);
		}

	}

}
