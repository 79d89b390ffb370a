package com.qualanix.bridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Bluetooth link to the partner's device. The server listens and the client connects, both on
 * one RFCOMM service. Each protocol message goes out followed by a NUL byte, which the ASCII text
 * never holds; a reader thread splits what arrives on it and hands each whole message to the
 * handler as MSG_READ, arg1 its length and obj its bytes.
 */
public class BtService {
	static final String TAG = "BtService";
	static final int MSG_READ = 1;
	static final int MSG_CONNECTED = 2;
	static final int MSG_LOST = 3;
	static final String NAME = "BriJ";
	static final UUID BRIJ_UUID = UUID.fromString("6f1d5a4e-2c8b-4b7a-9e0f-3d2a1c5b8e71");

	private final BluetoothAdapter mAdapter;
	private final Handler mHandler;
	BluetoothServerSocket mServerSocket;
	private BluetoothSocket mSocket;
	private OutputStream mOut;
	private boolean mStopped = false;

	BtService(BluetoothAdapter adapter, Handler handler) {
		mAdapter = adapter;
		mHandler = handler;
	}

	/** Server: waits on its own thread for the partner to connect. */
	void start() {
		new Thread(new Runnable() {
			public void run() {
				try {
					mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(NAME, BRIJ_UUID);
					BluetoothSocket socket = mServerSocket.accept();
					mServerSocket.close();
					Connected(socket, socket.getRemoteDevice());
				} catch (IOException e) {
					Lost("unable to accept a Bluetooth connection");
				}
			}
		}).start();
	}

	/** Client: connects to the partner's device on its own thread. */
	void connect(final BluetoothDevice device) {
		new Thread(new Runnable() {
			public void run() {
				try {
					BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BRIJ_UUID);
					mAdapter.cancelDiscovery();
					socket.connect();
					Connected(socket, device);
				} catch (IOException e) {
					Lost("unable to connect to " + device.getName());
				}
			}
		}).start();
	}

	/** Reads until the link drops, passing on each message ended by a NUL byte. */
	private void Connected(BluetoothSocket socket, BluetoothDevice device) throws IOException {
		mSocket = socket;
		InputStream in = socket.getInputStream();
		mOut = socket.getOutputStream();
		mHandler.obtainMessage(MSG_CONNECTED, device.getName()).sendToTarget();
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		try {
			while ((count = in.read(buffer)) > 0) {
				for (int i = 0; i < count; i++) {
					if (buffer[i] != 0) {
						message.write(buffer[i]);
						continue;
					}
					byte[] bytes = message.toByteArray();
					message.reset();
					mHandler.obtainMessage(MSG_READ, bytes.length, -1, bytes).sendToTarget();
				}
			}
		} catch (IOException e) {
			// A link that drops mid-read ends with an exception rather than the end of the stream.
		}
		Lost("the Bluetooth connection was lost");
	}

	private void Lost(String reason) {
		if (!mStopped)
			mHandler.obtainMessage(MSG_LOST, reason).sendToTarget();
	}

	synchronized void WriteString(String message) {
		if (mOut == null)
			return;
		try {
			mOut.write(message.getBytes());
			mOut.write(0);
			mOut.flush();
		} catch (IOException e) {
			Log.e(TAG, "write failed: " + e.toString());
		}
	}

	void stop() {
		mStopped = true;
		try {
			if (mServerSocket != null)
				mServerSocket.close();
			if (mSocket != null)
				mSocket.close();
		} catch (IOException e) {
			Log.e(TAG, "close failed: " + e.toString());
		}
	}
}
