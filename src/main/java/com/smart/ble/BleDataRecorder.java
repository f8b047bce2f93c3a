/*
 * Gathers hex-string burst packets during an offline data sync and turns them into workout
 * records. Packets pile up until one carries an FF byte after its two-character header. The list
 * is then parsed on ThreadPool, and a reset command is scheduled for 3 s later. Parsing strips the
 * headers, cuts the joined text at the first FF byte and splits it on F10000. The first block is
 * device info: its lifetime counter turns relative block times into epoch seconds. The other
 * blocks become [heart rate, step] lists keyed by start time. The state is a packet list and two
 * flags, and the broadcasts mark the start and end of a sync.
 */
package com.smart.ble;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smart.newsportdata_offline.SportOfflineDataCalculateHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.DateUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class BleDataRecorder {

	/**
	 * Separator between the info block and each workout block in the joined payload.
	 */
	private static final String SPLIT_FLAG = "F10000";
	/**
	 * Hex characters per byte. This is also the length of the header removed from every packet.
	 */
	private static final int BYTE_LENGTH = 2;
	private LinkedList<String> dataLinkedList = new LinkedList<String>();
	/**
	 * True from the first packet of a sync until a finish broadcast. parse_real_start blocks new
	 * packets once the end marker has been seen.
	 */
	private boolean syn_offline_data = false;
	private boolean parse_real_start = false;
	private static BleDataRecorder bleDataRecorder = null;

	public static BleDataRecorder getInstance() {
		if (bleDataRecorder == null) {
			bleDataRecorder = new BleDataRecorder();
		}
		return bleDataRecorder;
	}
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The first packet of a sync clears leftovers and broadcasts the start. Packets that arrive
	 * after parsing has begun are dropped until parse_real_start is reset. For example, "01AB12FF"
	 * triggers parsing because FF is at index 6, while "FF1234" does not, because index 0 is the
	 * header.
	 */
	public void recordBurstData(String burst_data) {
		if (!syn_offline_data) {
			dataLinkedList.clear();
			BroadcastUtil.sendBroadcast("LD_PBZN_offlineDataIsSyn");
			ILog.e("----数据同步开始----------");
		}
		syn_offline_data = true;
		if (!parse_real_start) {
			dataLinkedList.add(burst_data);
			// An FF byte after the packet header marks the end of the stored data
			if (burst_data.contains("FF") && indexOfByte(burst_data, "FF")>=BYTE_LENGTH) {
				ILog.e("-------parseBurstData------开始解析------");
				parse_real_start = true;
				startParseOfflineData();
			}
		}
	}

	/** The index of the first whole byte equal to hex_byte, or -1: "0FF0" holds no FF byte. */
	private static int indexOfByte(String hex, String hex_byte) {
		int index = hex.indexOf(hex_byte);
		// Only even offsets are byte-aligned. In "0FF0" the match at 1 is odd, the next search
		// from 2 finds nothing, and the result is -1.
		while (-1 != index && 0 != index % BYTE_LENGTH) {
			index = hex.indexOf(hex_byte, index + 1);
		}
		return index;
	}

	private void startParseOfflineData() {
		// Runs on the main looper 3 s after parsing starts, whether or not parsing has finished.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				BleNewHelper.getInstance().writeCommandForResetStoredData();
			}
		}, 3000);
		
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				parseBurstData();
			}
		});
	}
	
	private void parseBurstData() {
		int size = dataLinkedList.size();
		ILog.e("-------parseBurstData------0------: " + size);
		if (0 == size) {
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_PBZN_offlineDataIsSynFinished");
			ILog.e("----数据同步结束-----0-----");
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			String data = dataLinkedList.get(i);
			// Drops the two-character header, so every stored packet must be at least two
			// characters long.
			data = data.substring(BYTE_LENGTH);
			sb.append(data);
		}
		String content = sb.toString();
		// Everything from the first FF byte in the joined payload onward is discarded.
		int index = indexOfByte(content, "FF");
		if (-1 != index) {
			content = content.substring(0, index);
		}
		// Trailing empty pieces are discarded. Empty content yields [""], which the check on
		// info_data handles. Content made only of separators yields a length of 0.
		String []datas = content.split(SPLIT_FLAG);
		int data_length = datas.length;
		if (0 == data_length) {
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_PBZN_offlineDataIsSynFinished");
			ILog.e("----数据同步结束-----1-----");
			return;
		}
		
		ILog.e("-------parseBurstData------3------: " + datas.length);
		// The first block holds serial number, battery level and device lifetime (hex)
		String info_data = datas[0];
		if(TextUtils.isEmpty(info_data)){
			parse_real_start = false;
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_PBZN_offlineDataIsSynFinished");
			return;
		}
		int hhb = info_data.length();
		// The info block must reach index 24: serial at 0..8, battery at 10..12, lifetime at
		// 16..24.
		if (hhb < 24) {
			parse_real_start = false;
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_PBZN_offlineDataIsSynFinished");
			return;
		}
		String sn_num = info_data.substring(0, 8);
		String battery_level = info_data.substring(10, 12);
		String time_stamp = info_data.substring(16, 24);
		ILog.e(sn_num + "   " + battery_level + "   " + time_stamp);
		// Epoch seconds at which the device counter was zero. For example, now=1,000,000 and a
		// lifetime of 0x00000E10=3600 give 996,400. A block start of 0x3C=60 then maps to 996,460.
		long base_time = System.currentTimeMillis()/1000 -  Long.valueOf(time_stamp, 16);
		LinkedHashMap<Long, LinkedList<int []>> dataMap = new LinkedHashMap<Long, LinkedList<int []>>();
		for (int i = 1; i < data_length; i++) {
			content = datas[i];
			int content_lenth = content.length();
			// A block needs an 8-character start time plus 2 skipped characters before any record.
			if (content_lenth < 10) {
				ILog.e("wx", "--------离线数据-异常-----------------：： " + content);
				continue;
			}
			String start_data_time = content.substring(0, 8);
			long record_start_time = base_time + Long.valueOf(start_data_time, 16);
			
			// Each record is 4 hex chars: heart rate byte, then step count in the high nibble
			LinkedList<int []> linkedList = new LinkedList<int []>();
			String data = content.substring(10);
			// Trailing characters short of a full 4-character record are ignored. For example, 10
			// data characters give 2 records.
			int length_data = data.length()/4;
			for (int j = 0; j < length_data; j++) {
				String single_data = data.substring(j*4, j*4 + 4);
				String heartRate = single_data.substring(0, 2);
				String step = single_data.substring(2, 4);
				String step_temp = step.substring(0, 1);
				int hr = Integer.valueOf(heartRate, 16);
				// Only the high nibble of the second byte counts as steps, so "5A" gives 5. The
				// heart rate byte "48" gives 72.
				int mStep = Integer.valueOf(step_temp, 16);
				int [] sData = new int[2];
				sData[0] = hr;
				sData[1] = mStep;
				linkedList.add(sData);
			}
			// Two blocks with the same start time collapse into the later one. LinkedHashMap keeps
			// blocks in arrival order.
			dataMap.put(record_start_time, linkedList);
		}
		ILog.e("-------parseBurstData------5------: 数据量 ： " + dataMap.size() + " 条");
		startCheckOfflineData(dataMap);
	}


	private void startCheckOfflineData(final LinkedHashMap<Long, LinkedList<int []>> dataMap) {
		if (null == dataMap) {
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_PBZN_offlineDataIsSynFinished");
			ILog.e("----数据同步结束-----2-----");
			return;
		}
		int size = dataMap.size();
		if (0 == size) {
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_PBZN_offlineDataIsSynFinished");
			ILog.e("----数据同步结束-----3-----");
			return;
		}
		
		Iterator<Map.Entry<Long, LinkedList<int []>>> it = dataMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Long, LinkedList<int[]>> entry = it.next();
			long startTime = entry.getKey();
			LinkedList<int []> data = entry.getValue();
			parseSingleOfflineData(startTime, data);
		}
		// Only the flags are reset here. The packet list is cleared when the next sync starts and
		// by clearCache, which onStateConnected calls for each new connection.
		parse_real_start = false;
		syn_offline_data = false;
		BroadcastUtil.sendBroadcast("LD_PBZN_offlineDataIsSynFinished");
		
		ILog.e("----数据同步结束-----100-----");
	}
	
	/**
	 * Counts accepted blocks across syncs until clearCache resets it.
	 */
	int right_count = 0;
	private void parseSingleOfflineData(long startTime, LinkedList<int []> data) {
		int data_length = data.size();
		if (0 == data_length) {
			return;
		}
		int total_steps = 0;
		for (int i = 0; i < data_length; i++) {
			total_steps += (data.get(i)[1]);
		}
		// Estimated distance at 0.8 per step.
		double pre_distance = MathUtil.multiply(total_steps, 0.8);
		// Skip records that are too short or cover too little distance
		if ((data_length < 180 && pre_distance < 500) || pre_distance < 100) {
			ILog.e("wx", "-------不合格数据---------: " + DateUtil.timestampFormat(startTime, "yyyy-MM-dd HH:mm:ss"));
		} else {
			right_count++;
			ILog.e("---合格数据---: " + right_count + " 条  : " + startTime + "  日期: " + DateUtil.timestampFormat(startTime, "yyyy-MM-dd HH:mm:ss"));
			new SportOfflineDataCalculateHelper(startTime, data).start();
		}
	}

	/**
	 * Leaves syn_offline_data untouched, so a sync still in progress is not reported as finished.
	 */
	public void clearCache() {
		parse_real_start = false;
		dataLinkedList.clear();
		right_count = 0;
	}
	
	public boolean isSyn_offline_data() {
		return syn_offline_data;
	}

}
