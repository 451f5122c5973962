/*
 * Queues remote-playback work for RemotePlayBackManager and TimeAlbumManager objects onto one
 * executor taken from GlobalHolder, and reports each outcome to the manager's Android Handler as a
 * Message whose what field is a numeric code. The start tasks move a manager through PlayState:
 * they search cloud and device recordings or take a given file, choose and trim a time window,
 * check the password with checkPassword, and then call startPlayback. The stop task flags the
 * manager as aborted and detaches its handler on the caller's thread, then waits for any start in
 * progress before stopping playback. Start tasks wait on the shared stoppingManagerList until
 * running stops finish. Pause and resume are serialized per camera through fair locks keyed by
 * camera id. The time-album task loops over cloud images and draws each one for at least
 * playInterval milliseconds.
 */
package com.oblatix.ezplayer.remoteplayback;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.common.NetworkHelper;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.utils.Utils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.timealbum.PreloadTask;
import com.videogo.timealbum.TimeAlbumManager;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ImageLoadThread;
import unnamed.Logger;

/**
 * A process-wide helper that holds no per-playback state of its own; each task reads and writes
 * state on the manager passed to it, so callers must keep using the same manager object across
 * start, pause, resume and stop.
 */
public class RemotePlayBackHelper
{
	private static final String TAG = "RemotePlayBackHelper";
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static RemotePlayBackHelper mRemotePlayHelper;
	/**
	 * States stored on the manager. A start moves it from any other state to PLAY_STAGE and then
	 * to PLAYING_STAGE or STOP_STAGE. Pause moves PLAYING_STAGE to PAUSED_STAGE, resume moves it
	 * back, and stop passes through EXIT_STAGE to STOP_STAGE.
	 */
	public enum PlayState
	{
	    /** 开始播放 */
	    PLAY_STAGE ,
	    /** 播放成功 */
	    PLAYING_STAGE , 
	    /** 播放停止 */
	    STOP_STAGE ,
	    /** 暂停*/
	    PAUSED_STAGE,
	    /** 退出 */
	    EXIT_STAGE;
	}
	/**
	 * Every task in this class is queued here, except the image preloads, which go to
	 * ThreadManager's default pool.
	 */
	private Executor playExecutor = GlobalHolder.getPlayExecutor();
	/**
	 * Maps a camera id to the fair lock shared by pause and resume for that camera. No code in
	 * this class removes entries, so one lock per camera id ever seen stays in the map.
	 */
	private HashMap<String, Lock> mLockHashMap = new HashMap<String, Lock>();
	/**
	 * Managers whose stop runnable is running. The stop runnable adds a manager at its start and
	 * removes it at its end, and startRemotePlayBackTask polls the size and then clears the list.
	 */
	private List<RemotePlayBackManager> stoppingManagerList = Collections.synchronizedList(new ArrayList<RemotePlayBackManager>());

	/**
	 * Private so that instances come only from getInstance.
	 */
	private RemotePlayBackHelper()
	{

	}

	/**
	 * Synchronized on the class, so two threads making the first call together still create a
	 * single instance.
	 */
	public static synchronized RemotePlayBackHelper getInstance()
	{
		if (mRemotePlayHelper == null)
		{
			mRemotePlayHelper = new RemotePlayBackHelper();
		}
		return mRemotePlayHelper;
	}

	/**
	 * A null manager is ignored. The region change runs later on the executor and sends no result
	 * message.
	 */
	public void setDisplayRegionTask(final RemotePlayBackManager playBackManager,final boolean enable,final RectF original,final RectF current)
	{
	    if (playBackManager == null)
        {
            return;
        }
		Runnable setDisplayRegionRunnable = new Runnable()
		{

			@Override
			public void run()
			{
			    playBackManager.setDisplayRegion(enable,original,current);
			}
		};
        // The log line runs after execute, so the task may already have finished by the time it is
        // written.
        playExecutor.execute(setDisplayRegionRunnable);
        Logger.logInfo(TAG,"setDisplayRegionTask: " + playBackManager +" executorService.submit"); 
	}

	/**
	 * Snapshot capture runs on the executor. On success, what 108 carries the returned path as
	 * obj. On PlayerException, what 109 carries the error code as arg1. A null manager is ignored.
	 */
	public void capturePictureTask(final RemotePlayBackManager playBackManager)
	{
	    if (playBackManager == null)
        {
            return;
        }
		Runnable capturePictureRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
				    String picPath = playBackManager.capturePicture();
				    // The handler is read only after the capture returns. If a stop has cleared it
				    // in the meantime, sendMessage drops the result.
				    sendMessage(playBackManager.getHandler(), 108, picPath);
				}
				catch (PlayerException e)
				{
					sendMessage(playBackManager.getHandler(), 109, e.getErrorCode());
				}
			}
		};
        playExecutor.execute(capturePictureRunnable);
        Logger.logInfo(TAG,"capturePictureTask: " + playBackManager +" executorService.submit"); 
	}

	/**
	 * Queues stopRecord with no result message and no null guard on the manager.
	 */
	public void stopRecordTask(final RemotePlayBackManager playBackManager)
	{
		Runnable stopRecordRunnable = new Runnable()
		{

			@Override
			public void run()
			{
			    playBackManager.stopRecord();
			}
		};
        playExecutor.execute(stopRecordRunnable);
        Logger.logInfo(TAG,"stopRecordTask: " + playBackManager +" executorService.submit"); 
	}

	/**
	 * Recording starts on the executor. On success, what 110 carries the record path as obj. On
	 * PlayerException, what 111 carries the error code as arg1.
	 */
	public void startRecordTask(final RemotePlayBackManager playBackManager)
	{
		Runnable startRecordRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
				    String recordPath = playBackManager.startRecord();
				    sendMessage(playBackManager.getHandler(), 110, recordPath);
				}
				catch (PlayerException e)
				{
					sendMessage(playBackManager.getHandler(), 111, e.getErrorCode());
				}
			}
		};
        playExecutor.execute(startRecordRunnable);
        Logger.logInfo(TAG,"startRecordTask: " + playBackManager +" executorService.submit"); 
	}



	/** The camera's lock, made at its first ask; the map is read and filled under its own lock. */
	private Lock cameraLock(RemotePlayBackManager playBackManager)
	{
	    // HashMap is not thread-safe, so lookup and insert happen under the map's monitor. Two
	    // pause or resume runnables for the same camera then always get the same lock, even when
	    // managers are different objects with equal camera ids.
	    synchronized (mLockHashMap)
	    {
	        Lock lock = mLockHashMap.get(playBackManager.getCameraInfo().getCameraId());
	        if (lock == null)
	        {
	            // Fair mode grants the lock in arrival order, so a queued pause and a queued
	            // resume for one camera run in the order they reached lock().
	            lock = new ReentrantLock(true);
	            mLockHashMap.put(playBackManager.getCameraInfo().getCameraId(), lock);
	        }
	        return lock;
	    }
	}

	/**
	 * Resume takes effect only when the manager is PAUSED_STAGE and not aborted. Success sets
	 * PLAYING_STAGE and sends what 104. PlayerException sends what 105 with the code and leaves
	 * the state PAUSED_STAGE.
	 */
	public void resumeRemotePlayBackTask(final RemotePlayBackManager playBackManager)
	{
	    Runnable resumeRemotePlayBackRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                Lock lock = cameraLock(playBackManager);
                // lock() sits before the try, so the finally block only unlocks a lock that was
                // actually acquired.
                lock.lock();
                try
                {
                    // The state is read while holding the camera lock, so a pause queued just
                    // before this resume has already finished its state change when this check
                    // runs.
                    if (playBackManager.getCurrentState() != PlayState.PAUSED_STAGE)
                    {
                        return;
                    }

                    if (playBackManager.isAbort())
                    {
                        return;
                    }
                    
                    try
                    {   
                        playBackManager.resumePlay();
                        // The state is set only after resumePlay returns normally. A throwing
                        // resumePlay skips it and leaves the state unchanged.
                        playBackManager.setCurrentState(PlayState.PLAYING_STAGE);
                        sendMessage(playBackManager.getHandler(), 104, 0);
                    }
                    catch (PlayerException e)
                    {
                        sendMessage(playBackManager.getHandler(), 105, e.getErrorCode());
                    }

                }
                finally
                {
                    lock.unlock();
                }

            }
        };
        playExecutor.execute(resumeRemotePlayBackRunnable);
        Logger.logInfo(TAG,"resumeRemotePlayBackTask: " + playBackManager +" executorService.submit");
	}
	
	/**
	 * The sound is closed at once on the caller's thread, before the queued pause runs. It stays
	 * closed even if the pause is later skipped because the state is not PLAYING_STAGE or the
	 * manager was aborted.
	 */
	public void pauseRemotePlayBackTask(final RemotePlayBackManager playBackManager)
	{
	    if (playBackManager == null)
        {
            return;
        }
	    //关闭声音，暂停的时候不希望播放声音
	    playBackManager.closeSound();
		Runnable stopRemotePlayBackRunnable = new Runnable()
		{

			@Override
			public void run()
			{
                Lock lock = cameraLock(playBackManager);
                lock.lock();
                try
                {
                    // Only a playing manager can be paused. Pausing twice makes the second
                    // runnable return here with no message.
                    if (playBackManager.getCurrentState() != PlayState.PLAYING_STAGE)
                    {
                        return;
                    }

                    if (playBackManager.isAbort())
                    {
                        return;
                    }

                    try
                    {   
                        playBackManager.pausePlay();
                        playBackManager.setCurrentState(PlayState.PAUSED_STAGE);
                        // Success sends what 122. Failure uses what 105, the same code resume
                        // sends on failure.
                        sendMessage(playBackManager.getHandler(), 122, 0);
                    }
                    catch (PlayerException e)
                    {
                        sendMessage(playBackManager.getHandler(), 105, e.getErrorCode());
                    }
                }
                finally
                {
                    lock.unlock();
                }
			}
		};
        playExecutor.execute(stopRemotePlayBackRunnable);
        Logger.logInfo(TAG,"pauseRemotePlayBackTask: " + playBackManager +" executorService.submit");
	}	
	
	/**
	 * Stopping is idempotent. A null or already aborted manager returns here, so a second call
	 * queues nothing. The first call does its flagging on the caller's thread before anything is
	 * queued.
	 */
	public void stopRemotePlayBackTask(final RemotePlayBackManager playBackManager)
	{
        if (playBackManager == null || playBackManager.isAbort())
        {
            Logger.logDebug(TAG,"stopRemotePlayBackTask has been stoped:"+playBackManager);
            return;
        }
        // The abort flag is set synchronously. A start runnable already on the executor sees it at
        // its isAbort checks and ends in STOP_STAGE instead of starting playback.
        playBackManager.setAbort();
        // sendMessage ignores a null handler, so once getHandler yields null, no further messages
        // for this manager reach the caller, including those from a start still running.
        playBackManager.setHandler(null);
        playBackManager.getPlayBackReportInfo().setStopTime();
        Runnable stopRemotePlayBackRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                // Registering here makes a later startRemotePlayBackTask, for any manager, wait
                // until this stop finishes or its own wait runs out.
                stoppingManagerList.add(playBackManager);
                Logger.logInfo(TAG," stopRemotePlayBackTask: " + String.valueOf(playBackManager) + " Thread start!");
                int waitCount = 0;
                // Waits while a start is between PLAY_STAGE and its final state, for at most 100
                // checks of 500 ms, so 50 seconds. An interrupt is printed and still counts as one
                // wait.
                while (playBackManager.getCurrentState() == PlayState.PLAY_STAGE && waitCount < 100)
                {
                    Logger.logInfo(TAG, "stopRemotePlayBackTask: " + String.valueOf(playBackManager) + " waiting");
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    waitCount++;
                }

                // EXIT_STAGE means another stop runnable for this manager has already passed this
                // point, so this one does nothing further.
                if (playBackManager.getCurrentState() == PlayState.EXIT_STAGE)
                {
                    Logger.logInfo(TAG, " stopRemotePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
                    return;
                }
                // EXIT_STAGE is set before the slow stop work. Start runnables that check the
                // state meanwhile return at their first guard.
                playBackManager.setCurrentState(PlayState.EXIT_STAGE);
                Logger.logInfo(TAG, "stopRemotePlayBackTask: " + String.valueOf(playBackManager) + " stopAllPlay");

                try
                {
                    // The stream flow is recorded only on mobile networks. Any exception from the
                    // network check or from setStreamFlow is printed and ignored, so stopAllPlay
                    // still runs.
                    if (NetworkHelper.getInstance().isMobile())
                    {
                        playBackManager.setStreamFlow();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    // Everything is caught, so the state still reaches STOP_STAGE and the manager
                    // still leaves stoppingManagerList when stopAllPlay throws.
                    playBackManager.stopAllPlay();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                Logger.logInfo(TAG, "stopRemotePlayBackTask: " + String.valueOf(playBackManager) + " stopAllPlay Finish");
                // STOP_STAGE is not one of the states the start guards reject, so a new start on
                // this manager can proceed.
                playBackManager.setCurrentState(PlayState.STOP_STAGE); 
                stoppingManagerList.remove(playBackManager);
				Logger.logInfo(TAG, " stopRemotePlayBackTask: " + String.valueOf(playBackManager) + " Thread exit!");
            }
        };
        playExecutor.execute(stopRemotePlayBackRunnable);
        Logger.logInfo(TAG, "stopRemotePlayBackTask: " + playBackManager + " executorService.submit");
	}

	/**
	 * 录像开启播放,开始时间为空时从搜索到的录像开头播放
	 * @param start 开始时间
	 * @param stop 结束时间
	 */
	public void startRemotePlayBackTask(final RemotePlayBackManager playBackManager, final String pwd,
            final Calendar start,final Calendar stop)
	{
	    // Message codes sent: 211 after file selection, 101 just before playback, 103 after
	    // success unless the play status is 2, 105 on playback failure, 106, 112, 212 or 213 for
	    // the early exits below. Each exit sets STOP_STAGE first.
	    if (playBackManager == null)
        {
            return;
        }

		Runnable startRemotePlayBackRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				// Duplicate starts are dropped: a manager already starting, playing or exiting is
				// left alone. STOP_STAGE and PAUSED_STAGE fall through.
				if (playBackManager.getCurrentState() == PlayState.PLAY_STAGE
						|| playBackManager.getCurrentState() == PlayState.PLAYING_STAGE
						|| playBackManager.getCurrentState() == PlayState.EXIT_STAGE )
				{
					return;
				}
				
				Logger.logInfo(TAG, "stoppingManagerList.size(): "+stoppingManagerList.size());
				int waitCount=0;
				// Waits for the stops of all managers, not only this one, for at most 20 checks of
				// 500 ms, so 10 seconds. The list is then cleared whether or not those stops
				// finished, so later starts do not wait for them again.
				while (stoppingManagerList.size()>0 && waitCount < 20)
				{
				    Logger.logInfo(TAG, "startRemotePlayBackTask: " + String.valueOf(playBackManager) + " waiting");
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    waitCount++; 
                }
				
				stoppingManagerList.clear();
				
				// The report records 1 when a non-empty password was given and 0 otherwise.
				playBackManager.getPlayBackReportInfo().setInputVc(TextUtils.isEmpty(pwd)?0:1);
				// PLAY_STAGE is set before the abort check. A stop task that began meanwhile sees
				// PLAY_STAGE and waits for this runnable to reach a final state.
				playBackManager.setCurrentState(PlayState.PLAY_STAGE);
				Logger.logInfo(TAG, "startRemotePlayBackTask: " + String.valueOf(playBackManager) + " Thread start!");
				if (playBackManager.isAbort())
				{
				    playBackManager.setCurrentState(PlayState.STOP_STAGE);
				    Logger.logInfo(TAG, "startRemotePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
					return;
				}
				
				DeviceParam deviceParam = playBackManager.getSubordinateDeviceInfo();
				// Marks the start of search and selection. The elapsed time goes out with what
				// 211.
				long startTime = System.currentTimeMillis();
				
				RemoteFileSearch searchData = playBackManager.getRemoteFileSearch();
				// The search runs unless searchData.searchFinished is true and searchData.hasResult() is true. Because
				// searchFinished is set only after a successful search, repeated starts reuse earlier results.
				if (!searchData.searchFinished || !searchData.hasResult())
				{
				    try
				    {
				        //搜索云和CAS录像文件
				        if (!searchRemoteFile(playBackManager, searchData.startTime, searchData.stopTime, pwd))
				        {
                            // searchRemoteFile returns false only when the manager was aborted, so
                            // this exit sends no message.
                            playBackManager.setCurrentState(PlayState.STOP_STAGE);
                            return;
				        }
				        // Marked only after a search that did not throw. An exception leaves
				        // searchFinished false, so the next start searches again.
				        searchData.searchFinished = true;
				        Logger.logDebug(TAG, "search succeed");
				    }
				    catch (BaseException e)
				    {
				        // A failed search still continues when searchData.hasCloudFile() is true. Otherwise
				        // the task stops with 212, carrying the exception's code, or 0 for
				        // exceptions other than BaseException.
				        if (!searchData.hasCloudFile())
				        {
                            playBackManager.setCurrentState(PlayState.STOP_STAGE);
                            sendMessage(playBackManager.getHandler(), 212, e.getErrorCode());
                            Logger.logInfo(TAG, "startRemotePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
                            return ;
				        }
				    }
				    catch (Exception e)
                    {
                        if (!searchData.hasCloudFile())
                        {
                            playBackManager.setCurrentState(PlayState.STOP_STAGE);
                            sendMessage(playBackManager.getHandler(), 212, 0);
                            return ;
                        }
                    }
				}
				
				// Checked again because the search can take long enough for a stop to arrive.
				if (playBackManager.isAbort())
				{
				    playBackManager.setCurrentState(PlayState.STOP_STAGE);
				    Logger.logInfo(TAG, "startRemotePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
					return;
				}

				// Neither cloud nor device recordings were found, so what 213 is sent with arg1 0.
				if (!searchData.hasResult())
				{
					Logger.logDebug(TAG, "search has no record file");
					playBackManager.setCurrentState(PlayState.STOP_STAGE);
					sendMessage(playBackManager.getHandler(), 213, 0);
					Logger.logInfo(TAG, "startRemotePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
					return;
				}
				
				RemotePlayBackFile remotePlayBackFile = null;
                // With a start time, the stop defaults to searchData.stopTime, the end of the searched
                // range.
                if (start != null)
                {
                    {
                        Calendar stopTime = stop;
                        if (stopTime == null)
                        {
                            stopTime = searchData.stopTime;
                        }
                        // With an explicit start, the searched data picks the file covering the
                        // window. The window is trimmed against that file further below.
                        remotePlayBackFile = searchData.findPlayBackFile(start, stopTime);
                    }
                }
				else
				{
				    // With no start, a window is built from the lists. Each list's first entry is
				    // taken as its earliest file and its last entry as its latest.
				    remotePlayBackFile = new RemotePlayBackFile();
                    Calendar cloudStartTime = null;
				    CloudFile firstCloudFile = null;
				    Calendar cloudStopTime = null;
                    if (searchData.hasCloudFile())
                    {
    				    firstCloudFile = searchData.cloudFileList.get(0);
                        cloudStartTime = DateTimeUtil.toCalendar(firstCloudFile.getStartTime());
                        CloudFile lastCloudFile = searchData.cloudFileList.get(searchData.cloudFileList.size() - 1);
                        cloudStopTime = DateTimeUtil.toCalendar((lastCloudFile.getStopTime()));
                    }
                    
                    Calendar casStartTime = null;
				    RemoteFileInfo firstCasFile = null;
                    Calendar casStopTime = null;
				    if (searchData.hasLocalFile())
                    {
                        firstCasFile = searchData.fileList.get(0);
                        casStartTime = firstCasFile.startTime;
				        RemoteFileInfo lastCasFile = searchData.fileList.get(searchData.fileList.size() - 1);
				        casStopTime = lastCasFile.stopTime;
				    }
				    
				    // The stop is the only one available, or the later of the two. A tie goes to
				    // the cloud stop. Example: cloud ends 10:30 and device ends 11:00, so the stop
				    // is 11:00.
				    if (cloudStopTime == null || casStopTime == null)
				    {
				        if (cloudStopTime != null)
				        {
				            remotePlayBackFile.stopTime = cloudStopTime; 
	                    }
				        else
				        {
	                        remotePlayBackFile.stopTime = casStopTime; 
                        }
                    }
                    else if (cloudStopTime.getTimeInMillis() >= casStopTime.getTimeInMillis())
                    {
                        remotePlayBackFile.stopTime = cloudStopTime; 
                    }
                    else
                    {
                        remotePlayBackFile.stopTime = casStopTime;
                    }
				    
				    // The start is the earlier first file, and that file alone is attached as
				    // remoteFileInfo or cloudFile. A tie goes to the device file. Example: both
				    // start at 09:00, so the device file is used.
				    if (firstCloudFile == null)
				    {
				        if (firstCasFile != null)
				        {
                            remotePlayBackFile.startTime = casStartTime;
                            remotePlayBackFile.remoteFileInfo = firstCasFile;
				        }
				        else
				        {
	                        remotePlayBackFile.startTime = null;
				        }
                    }
                    else if (firstCasFile == null || firstCasFile.startTime.getTimeInMillis() > cloudStartTime.getTimeInMillis())
				    {
                        remotePlayBackFile.startTime = cloudStartTime;
                        remotePlayBackFile.cloudFile = firstCloudFile;
				    }
				    else
                    {
                        remotePlayBackFile.startTime = casStartTime;
                        remotePlayBackFile.remoteFileInfo = firstCasFile;
				    }
                    
                    // Keeps the start no earlier than searchData.selectedTime and, below, the stop no later
                    // than searchData.endTime.
                    if (searchData.selectedTime != null)
                    {
                        // 搜录像开始的时间，跟RemotePlayBackFile中开始时间比
                        if (remotePlayBackFile.startTime.getTimeInMillis() <= searchData.selectedTime.getTimeInMillis())
                        {
                            remotePlayBackFile.startTime = searchData.selectedTime;
                        }
                    }
                    if (searchData.endTime != null)
                    {
                        // 设置的拖拽时间大于录像最后时间，则使用录像最后时间
                        if (remotePlayBackFile.stopTime.getTimeInMillis() >= searchData.endTime.getTimeInMillis())
                        {
                            remotePlayBackFile.stopTime = searchData.endTime;
                        }
                    }
				}
				
				// The manager receives the file and both lists before the final trim. The trim
				// then rewrites startTime and stopTime on this same object.
				playBackManager.setFileInfo(remotePlayBackFile, searchData.fileList, searchData.cloudFileList);
				
                // The final start is the later of the requested start and the file start, and the
                // final stop is the earlier of the requested stop and the file stop. Example: a
                // request from 10:00 on a file starting 10:05 starts at 10:05. A null stop means
                // the file stop.
                Calendar finalStart = start!=null && start.getTimeInMillis()>=remotePlayBackFile.startTime.getTimeInMillis()?start:remotePlayBackFile.startTime;
                Calendar finalStop  = stop!=null && stop.getTimeInMillis()<=remotePlayBackFile.stopTime.getTimeInMillis()?stop:remotePlayBackFile.stopTime;

                //支持播放回放某个片段
                remotePlayBackFile.startTime = finalStart;
                remotePlayBackFile.stopTime = finalStop;
                
				// The elapsed milliseconds are a long, so this resolves to the Object overload.
				// The value travels boxed in obj, and arg1 stays 0.
				sendMessage(playBackManager.getHandler(), 211,
				        System.currentTimeMillis() - startTime);
				// Uses the untrimmed request. Example: start 10:00:00.500 and stop 10:00:01.000
				// give 500 + 1000 > 1000, a window under one second, so what 106 is sent.
				if (start!=null && stop!=null && start.getTimeInMillis()+1000>stop.getTimeInMillis())
				{
					playBackManager.setCurrentState(PlayState.STOP_STAGE);
					sendMessage(playBackManager.getHandler(), 106,
					        0);
					Logger.logInfo(TAG, "startRemotePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
					return ;
				}
				
				// The trimmed start plus the manager's stop offset is past the trimmed stop, so
				// nothing is left to play. The caller gets what 213 when it passed a stop and what
				// 106 otherwise.
				if (remotePlayBackFile.startTime.getTimeInMillis()+playBackManager.getStopTimeOffset() > finalStop.getTimeInMillis())
				{
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), stop!=null?213:106,
                            0);
                    Logger.logInfo(TAG, "startRemotePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
					return ;
				}
				
				RemoteFileInfo remoteFileInfo = remotePlayBackFile.remoteFileInfo;
				CloudFile cloudFile = remotePlayBackFile.cloudFile;

				// The password is checked against the one chosen file. On failure, what 112
				// carries that file as obj, the device file if there is one and otherwise the
				// cloud file.
				if (!checkPassword(deviceParam, pwd, remoteFileInfo, cloudFile))
				{
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 112,
                            remoteFileInfo!=null?remoteFileInfo:cloudFile);
                    Logger.logInfo(TAG, "startRemotePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
					return ;
				}
				
				// A cloud file without a download path is looked up first, by device serial and
				// camera channel. A result of -1 sends what 213, any other non-zero result sends
				// what 212 with that code, and 0 continues.
				if (remoteFileInfo==null && cloudFile!=null && TextUtils.isEmpty(cloudFile.getDownLoadPath()))
				{//需要回查云文件信息
				    int errorCode = playBackManager.getPlayBack().searchCloudFileInfo(cloudFile, deviceParam.getDeviceSerial(), playBackManager.getCameraInfo().getChannelNo());
				    if (errorCode!=0)
				    {
				        playBackManager.setCurrentState(PlayState.STOP_STAGE);
                        if (errorCode == -1)
                        {
                            sendMessage(playBackManager.getHandler(), 213, 0);
                        }
                        else
                        {
                            sendMessage(playBackManager.getHandler(), 212, errorCode);
                        }
                        Logger.logInfo(TAG, "startFilePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
                        return ;
				    }
				}
				
				// Sent before startPlayback, which is the long step. The caller learns that
				// playback is starting before it finishes.
				sendMessage(playBackManager.getHandler(), 101,
                        0);
				try
				{
                    playBackManager.startPlayback();
					
	                Logger.logDebug(TAG, "play success");
					// The state becomes PLAYING_STAGE as soon as startPlayback returns. What 103
					// is then skipped only when the play status reads 2.
					playBackManager.setCurrentState(PlayState.PLAYING_STAGE);
					
                    if (playBackManager.getPlayBack().getPlayStatus() != 2)
                    {
                        sendMessage(playBackManager.getHandler(), 103, 0);
                    }
				}
				catch (PlayerException e)
				{
				    e.printStackTrace();
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 105, e.getErrorCode());
				}
				catch (Exception e)
                {
                    e.printStackTrace();
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 105, 0);
                }
			}
		};
        playExecutor.execute(startRemotePlayBackRunnable);
	}
	
    /**
     * A null manager is ignored. The speed change runs on the executor and sends no message.
     */
    public void adjustPlaySpeed(final RemotePlayBackManager playBackManager, final int playSpeed)
    {
        if (playBackManager == null)
        {
            return;
        }

        Runnable adjustRemotePlaySpeedRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                playBackManager.adjustPlaySpeed(playSpeed);
            }
        };

        playExecutor.execute(adjustRemotePlaySpeedRunnable);
        Logger.logInfo(TAG,playBackManager + " executorService.submit");
    }

	/**
	 * At most one of three cases applies, tested in order: an encrypted device file with a
	 * checksum, an unencrypted device file on an encrypted device, an encrypted cloud file with a
	 * checksum. Any other combination, including both files null, returns true. Matching compares
	 * twice-MD5 hashes case-insensitively with the file checksum, and a match can store passwords
	 * back on deviceParam.
	 */
	private boolean checkPassword(DeviceParam deviceParam, String verifyCode, RemoteFileInfo remoteFile, CloudFile cloudFile)
	{
		Logger.info(TAG, "fileInfo.getIsCrypt()=" + (remoteFile != null ? String.valueOf(remoteFile.crypt) : "null") + ",fileInfo.getCheckSum()=" + (remoteFile != null ? remoteFile.keyChecksum : null) +
					",deviceInfo.isEncrypt()=" + deviceParam.isEncrypt());
		if (remoteFile != null && remoteFile.crypt != 0 && !TextUtils.isEmpty(remoteFile.keyChecksum))
		{
			boolean checksum = false;
			// 如果verifyCode为设置的校验码，则MD5之后参与校验
			String strTempVerifyCode = (null != verifyCode ? verifyCode : deviceParam.getPassword());
			String strCheckSum = Utils.getTwiceMD5String(strTempVerifyCode);
			String strLocalPassword = deviceParam.getLocalPassword();
			String strLocalCheckSum = Utils.getTwiceMD5String(strLocalPassword);
			String fileCheckSum = remoteFile.keyChecksum;
			if (!TextUtils.isEmpty(strTempVerifyCode)
					&& strCheckSum.equalsIgnoreCase(fileCheckSum))
			{   //密码和片段密码相同
				checksum = true;
				// The device password and cloud verify code are replaced only when the candidate
				// differs from the stored password and its hash equals the device's encryptPwd.
				// Otherwise, an explicitly passed code is remembered as the local password.
				if (deviceParam.getEncryptPwd() != null
						&& !strTempVerifyCode.equalsIgnoreCase(deviceParam.getPassword())
						&& deviceParam.getEncryptPwd()
						.equals(Utils.getTwiceMD5String(strTempVerifyCode)))
				{
					deviceParam.setPassword(strTempVerifyCode);
					deviceParam.setCloudVerifyCode(strTempVerifyCode);
				}
				else if (verifyCode != null)
				{
					deviceParam.setLocalPassword(strTempVerifyCode);
				}

			}
			else if (!TextUtils.isEmpty(strLocalPassword)
					&& strLocalCheckSum.equalsIgnoreCase(fileCheckSum))
			{   //本地密码和片段密码相同
				checksum = true;
				if (deviceParam.getEncryptPwd() != null
						&& deviceParam.getEncryptPwd()
						.equals(Utils.getTwiceMD5String(strLocalPassword)))
				{
					deviceParam.setPassword(strLocalPassword);
					deviceParam.setCloudVerifyCode(strLocalPassword);
				}
			}

			// Neither candidate matched the file checksum.
			if (!checksum)
			{
				return false;
			}
		}
		else if (remoteFile != null && remoteFile.crypt == 0 && deviceParam.isEncrypt())
		{   //设备加密而文件未加密
			String strTempVerifyCode = (null != verifyCode ? verifyCode : deviceParam.getPassword());
			if (strTempVerifyCode != null && !"".equals(strTempVerifyCode) &&	deviceParam.getEncryptPwd().equals(Utils.getTwiceMD5String(strTempVerifyCode)))
			{   //密码校验成功
				deviceParam.setPassword(strTempVerifyCode);
				deviceParam.setCloudVerifyCode(strTempVerifyCode);
			}
			else
			{
				return false;
			}
		}
		else if (cloudFile != null && cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum()))
        {
            boolean checksum = false;
            // 如果verifyCode为设置的校验码，则MD5之后参与校验
            String strTempVerifyCode = (null != verifyCode ? verifyCode : deviceParam.getPassword());
            String strCheckSum = Utils.getTwiceMD5String(strTempVerifyCode);
            String strCloudPassword = deviceParam.getCloudPassword();
            String strCloudCheckSum = Utils.getTwiceMD5String(strCloudPassword);
            String fileCheckSum = cloudFile.getKeyChecksum();
            if (!TextUtils.isEmpty(strTempVerifyCode) && strCheckSum.equalsIgnoreCase(fileCheckSum))
            {   //密码和片段密码相同
                checksum = true;

                if (deviceParam.getEncryptPwd() != null && !strTempVerifyCode.equalsIgnoreCase(deviceParam.getPassword())
                        && deviceParam.getEncryptPwd().equals(Utils.getTwiceMD5String(strTempVerifyCode)))
                {
                    deviceParam.setPassword(strTempVerifyCode);
                    deviceParam.setCloudVerifyCode(strTempVerifyCode);
                }
                else if (verifyCode != null)
                {
                    deviceParam.setCloudPassword(strTempVerifyCode);
                }

            }
            else if (!TextUtils.isEmpty(strCloudPassword) && strCloudCheckSum.equalsIgnoreCase(fileCheckSum))
            {   //云存储密码和片段密码相同
                checksum = true;
                if (deviceParam.getEncryptPwd() != null && deviceParam.getEncryptPwd().equals(Utils.getTwiceMD5String(strCloudPassword)))
                {
                    deviceParam.setPassword(strCloudPassword);
                    deviceParam.setCloudVerifyCode(strCloudPassword);
                }
            }

            if (!checksum)
            {
                return false;
            }
            
        }
		// Reached when the applicable check matched or when none of the three cases applied.
		return true;
	}
	
	/**
	 * 搜索云录像和CAS录像
	 * 
	 * @param playBackManager
	 * @param searchStartTime
	 * @param seachStopTime
	 * @param pwd
	 * @return 已中止时返回false
	 * @throws BaseException
	 */
	private boolean searchRemoteFile(RemotePlayBackManager playBackManager, Calendar searchStartTime,
            Calendar seachStopTime, String pwd) throws BaseException
	{
		// The password is written to the log only as a mask or as null.
		Logger.debug(TAG, "searchFile  pwd->" + (pwd != null ? "******" : null));
		// Abort is checked before and between the two searches. These checks are the only way this
		// method returns false.
		if (playBackManager.isAbort())
		{
			return false;
		}

		String playOrIntercomSerial = playBackManager.getSubordinateDeviceInfo().getDeviceSerial();
		int channelNO = playBackManager.getChannelNo();
		RemoteFileSearch searchData = playBackManager.getRemoteFileSearch();

		//搜索云录像
		boolean isSupportCloudPlay;
		// Cloud support is read from the raw device data when it is a DeviceInfoEx, with support
		// value 1 meaning supported. Otherwise the converted device info's flag is used.
		if (playBackManager.getRawDeviceInfo() instanceof DeviceInfoEx)
        {
            isSupportCloudPlay = ((DeviceInfoEx) playBackManager.getRawDeviceInfo()).deviceData.getDeviceSupport()
                    .getSupportCloud() == 1;
        }
		else
		{
            isSupportCloudPlay = playBackManager.getDeviceInfo().getSupportCloudPlay();
		}
		if (isSupportCloudPlay)
        {
			// The cloud error code is only logged. A failed cloud search does not stop the device
			// search.
			int errorCode = searchData.searchCloudFiles(searchStartTime, seachStopTime, playOrIntercomSerial, channelNO);
			Logger.logDebug(TAG, "cloud size->" + searchData.cloudFileList.size()+", errorCode:"+errorCode);
        }	
		if (playBackManager.isAbort())
        {
            return false;
        }
		//搜索CAS录像
		Logger.logDebug(TAG, "search by cas");
        // The device-side search always runs after the abort check. Any exception it throws
        // propagates to startRemotePlayBackTask's catch blocks.
        searchData.searchDeviceFiles((DeviceInfoEx)playBackManager.getRawDeviceInfo(), channelNO, searchStartTime, seachStopTime, playOrIntercomSerial);
		return true;
	}
	
	/**
	 * Plays one given cloud file from startTime, skipping the search. A null startTime means the
	 * file's own start.
	 */
	public void startCloudPlayBackTask(final RemotePlayBackManager playBackManager, final String pwd,
            final CloudFile cloudFile,final Calendar startTime)
	{
	    startFilePlayBackTask(playBackManager, pwd, null, cloudFile, startTime);
	}
	
    /**
     * Plays one given device file from startTime, skipping the search. A null startTime means the
     * file's own start.
     */
    public void startLocalPlayBackTask(final RemotePlayBackManager playBackManager, final String pwd,
            final RemoteFileInfo fileInfo,final Calendar startTime)
    {
        startFilePlayBackTask(playBackManager, pwd, fileInfo, null, startTime);
    }
    
    /**
     * Keeps the position of the manager's current file, if any, when switching to this cloud file.
     */
    public void startCloudPlayBackTask(final RemotePlayBackManager playBackManager, final String pwd,
            final CloudFile cloudFile)
    {
        RemotePlayBackFile remotePlayBackFile = playBackManager.getRemotePlayBackFile();
        startFilePlayBackTask(playBackManager, pwd, null, cloudFile, remotePlayBackFile!=null?remotePlayBackFile.startTime:null);
    }
    
    /**
     * Keeps the position of the manager's current file, if any, when switching to this device
     * file.
     */
    public void startLocalPlayBackTask(final RemotePlayBackManager playBackManager, final String pwd,
            final RemoteFileInfo fileInfo)
    {
        RemotePlayBackFile remotePlayBackFile = playBackManager.getRemotePlayBackFile();
        startFilePlayBackTask(playBackManager, pwd, fileInfo, null, remotePlayBackFile!=null?remotePlayBackFile.startTime:null);
    }
	
	/**
	 * Unlike the search path, this neither waits on stoppingManagerList nor trims the window.
	 * Exactly one of fileInfo and cloudFile is expected, and the password check happens before any
	 * file info is set.
	 */
	private void startFilePlayBackTask(final RemotePlayBackManager playBackManager, final String pwd,
            final RemoteFileInfo fileInfo, final CloudFile cloudFile,final Calendar startTime)
    {
        if (playBackManager == null)
        {
            return;
        }
        
        Runnable startPlayBackRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                // The same duplicate-start guard as startRemotePlayBackTask.
                if (playBackManager.getCurrentState() == PlayState.PLAY_STAGE
                        || playBackManager.getCurrentState() == PlayState.PLAYING_STAGE
                        || playBackManager.getCurrentState() == PlayState.EXIT_STAGE)
                {
                    return;
                }
                playBackManager.getPlayBackReportInfo().setInputVc(TextUtils.isEmpty(pwd)?0:1);
                playBackManager.setCurrentState(PlayState.PLAY_STAGE);
                Logger.logInfo(TAG, "startFilePlayBackTask: " + String.valueOf(playBackManager) + " Thread start!");
                if (playBackManager.isAbort())
                {
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    Logger.logInfo(TAG, "startFilePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
                    return;
                }
                
                DeviceParam deviceParam = playBackManager.getSubordinateDeviceInfo();
                
                if (!checkPassword(deviceParam, pwd, fileInfo, cloudFile))
                {
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 112,
                            fileInfo!=null?fileInfo:cloudFile);
                    Logger.logInfo(TAG, "startFilePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
                    return ;
                }
                
                // Only the given file is attached, and setFileInfo receives null lists. The times
                // are filled in after the call, on the same object.
                RemotePlayBackFile remotePlayBackFile = new RemotePlayBackFile();
                remotePlayBackFile.remoteFileInfo = fileInfo;
                remotePlayBackFile.cloudFile = cloudFile;
                playBackManager.setFileInfo(remotePlayBackFile, null, null);
                
                if (fileInfo!=null)
                {
                    // A device file plays from the override start, if any, to its own stop.
                    remotePlayBackFile.startTime = startTime!=null?startTime:fileInfo.startTime;
                    remotePlayBackFile.stopTime = fileInfo.stopTime;
                }
                else if (cloudFile!=null)
                {
                    if (startTime != null)
                    {
                        remotePlayBackFile.startTime = startTime;
                    }
                    else
                    {
                        // For a cloud file, both ends are built from its stored millisecond
                        // values, unless an override start is given.
                        Calendar startTime = Calendar.getInstance();
                        startTime.setTimeInMillis(cloudFile.getStartMillis());
                        remotePlayBackFile.startTime = startTime;
                    }
                    
                    Calendar stopTime = Calendar.getInstance();
                    stopTime.setTimeInMillis(cloudFile.getStopMillis());
                    remotePlayBackFile.stopTime = stopTime;
                    if (TextUtils.isEmpty(cloudFile.getDownLoadPath()))
                    {//需要回查云文件信息
                        // When no device parameters or camera info are available, the serial and
                        // channel come from the cloud file itself. Results are handled as in
                        // startRemotePlayBackTask: -1 sends 213, other non-zero codes send 212.
                        int errorCode = playBackManager.getPlayBack().searchCloudFileInfo(cloudFile, deviceParam!=null?deviceParam.getDeviceSerial():cloudFile.getSerial(), 
                        		playBackManager.getCameraInfo()!=null?playBackManager.getCameraInfo().getChannelNo():cloudFile.getChannelNo());
                        if (errorCode!=0)
                        {
                            playBackManager.setCurrentState(PlayState.STOP_STAGE);
                            if (errorCode == -1)
                            {
                                sendMessage(playBackManager.getHandler(), 213, 0);
                            }
                            else
                            {
                                sendMessage(playBackManager.getHandler(), 212, errorCode);
                            }
                            Logger.logInfo(TAG, "startFilePlayBackTask: " + String.valueOf(playBackManager) + " Thread exist!");
                            return ;
                        }
                    }
                }

                // Unlike the search path, what 101 carries the cloud file as obj, which is null
                // for a device file.
                sendMessage(playBackManager.getHandler(), 101,
                        0,cloudFile);
                try
                {                   
                    playBackManager.startPlayback();
                    
                    Logger.logDebug(TAG, "play succeed");
                    playBackManager.setCurrentState(PlayState.PLAYING_STAGE);                   
                    if (playBackManager.getPlayBack().getPlayStatus() != 2)
                    {
                        sendMessage(playBackManager.getHandler(), 103, 0);
                    }
                }
                catch (PlayerException e)
                {
                    e.printStackTrace();
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 105, e.getErrorCode());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    playBackManager.setCurrentState(PlayState.STOP_STAGE);
                    sendMessage(playBackManager.getHandler(), 105, 0);
                }
            }
        };
        playExecutor.execute(startPlayBackRunnable);
    }
	
	/**
	 * Runs on the caller's thread before anything is queued. It returns false for an empty list. A
	 * given file must be the same instance as an entry in the list, not merely equal to one. If it
	 * is not found, minLoadIndex is the list size; a found one is where the album starts.
	 */
	private boolean checkPlayTimeAlbum(TimeAlbumManager timeAlbumManager,String pwd, CloudFile cloudFile)
	{
		List<CloudFile> fileList = timeAlbumManager.cloudFiles;
		if (fileList.size() == 0)
        {
            return false;
        }
		
		//指定了起始文件时，在列表中查找该文件
		if (cloudFile != null)
        {
            int i=0; 
            for (; i<fileList.size(); i++)
            {
                if (cloudFile == fileList.get(i))
                {
                    break;
                }
            }
            // minLoadIndex is written even on failure. Example: with five files and the given one
            // at index 2, it becomes 2 and the check goes on. A file not in the list sets 5 and
            // returns false.
            timeAlbumManager.minLoadIndex = i;
            if (i == fileList.size())
            {
                return false;
            }
        }
		
		if(cloudFile == null)
		{
			// With no file given, the first file is used for the password check and minLoadIndex
			// is left as it was.
			cloudFile = fileList.get(0);
		}
		
		boolean checkPass = true;
		// Only a cloud file is passed, so only checkPassword's cloud-file case can reject.
		DeviceParam deviceParam = GlobalHolder.convertDevice(timeAlbumManager.deviceInfo);
		if (!checkPassword(deviceParam, pwd, null, cloudFile))					
		{
			checkPass = false;
		}
		
		if (!checkPass)
		{
			Logger.logDebug(TAG, "startPlayTimeAlbumTask checkPassword fail:" + String.valueOf(timeAlbumManager));
			return false;
		}
		
		return true;
	}
	 
	/**
	 * Validation and the password check run on the caller's thread. A failed check returns with no
	 * message, and only a passing album is queued.
	 */
	public void startPlayTimeAlbumTask(final TimeAlbumManager timeAlbumManager,final String pwd,
			final CloudFile cloudFile)
	{
		if (timeAlbumManager == null )
		{
			return;
		}
		
		if (!checkPlayTimeAlbum(timeAlbumManager, pwd, cloudFile))
		{
			return ;
		}
		
		Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
            	// Every field used below lives on the album manager, so the stop method and the
            	// preload tasks share this state with the loop.
            	TimeAlbumManager albumManager = timeAlbumManager;
            	
            	//图片列表为空时不播放
            	if (albumManager.cloudFiles != null)
            	{
            		// Passes repeat while pendingCount is 0 or paused is true, and stop when cancelled or decryptFailed becomes true.
            		albumManager.decryptFailed = false;
            		albumManager.resume();
            		
	            	playLoop:
	            	while ((albumManager.pendingCount == 0 || albumManager.paused)
		                	&& !albumManager.cancelled && !albumManager.decryptFailed)
		            {
			        	// Each pass increments pendingCount, so the first pass sees 1 and any
			        	// later pass sees more.
			        	albumManager.pendingCount++;			        	
			        	// Each pass restarts loading from minLoadIndex.
			        	albumManager.loadIndex = albumManager.minLoadIndex;
			        	
			        	// Loads are queued only on the first pass, one command per 10 indices
			        	// starting at minLoadIndex (m, m+10, m+20…).
			        	if (albumManager.pendingCount == 1)
			        	{
			        		for (int i = albumManager.minLoadIndex;
			        				i < albumManager.cloudFiles.size()
			        				&& !albumManager.cancelled;
			        				i += 10)
				        	{
				        		// Runs on ThreadManager's default pool, not playExecutor. Example:
				        		// minLoadIndex 3 and 25 files queue loads for 3, 13 and 23.
				        		ThreadManager.getDefaultPool().execute(new PreloadTask(timeAlbumManager, i));
				        	}
			        	}
			        	albumManager.preloadImages();
		            	
		            	// currentIndex is a field on the album manager, so others can read the
		            	// progress. It advances only at the end of each image, and that includes
		            	// images skipped on timeout.
		            	for (albumManager.currentIndex = albumManager.minLoadIndex;
			            		albumManager.currentIndex < albumManager.cloudFiles.size(); )
			            {
		            		if (albumManager.cancelled)
		            		{
		            			// continue playLoop re-tests the outer condition, which fails once
		            			// cancelled is true, so the pass ends without the end-of-pass
		            			// message.
		            			continue playLoop;
		            		}
		            		
		            		// Blocks while waiting is true. The loop continues only after something
		            		// calls notify on lock and waiting is false again.
		            		synchronized(albumManager.lock)
		            		{
		            			// The wait sits in a loop, so a wake-up while waiting is still
		            			// true waits again. An interrupt is printed and the flag is
		            			// checked again.
		            			while(albumManager.waiting)
		            			{
		            				Logger.logWarn("TimeAlbumManager", "playTimeAlbumImages pause");
		            				try
		            				{
										albumManager.lock.wait();
									}
		            				catch (InterruptedException e1)
		            				{
										e1.printStackTrace();
									}
		            			}
		            		}
		            		
		            		if (albumManager.cancelled)
		            		{
		            			continue playLoop;
		            		}
		            		
		            		final CloudFile file = albumManager.cloudFiles.get(albumManager.currentIndex);
		            		Logger.logDebug("TimeAlbumManager", "playTimeAlbumImages mCurrentIndex:" + albumManager.currentIndex + ", fileId:" + file.getFileId());
		            		Logger.logDebug("TimeAlbumManager", "playTimeAlbumImages mLoadIndex:" + albumManager.loadIndex);
		            		Logger.logDebug("TimeAlbumManager", "playTimeAlbumImages imagelist size :" + albumManager.bitmapCache.size());
		
		            		// Removing the bitmap takes it out of the cache, so each cached image
		            		// is used once.
		            		Bitmap bitmap = albumManager.bitmapCache.remove(file.getFileId());
			                if (bitmap == null)
			                {
			                    // 查看是否是加密文件
			                    String strVerifyCode = RemoteListUtil.getDecryptKey(albumManager.deviceInfo, file.getKeyChecksum());
			                    // 加密文件且解密成功，则继续向后播放；否则停止继续播放
			                    if (!TextUtils.isEmpty(file.getCoverPic())
			                            && !TextUtils.isEmpty(file.getKeyChecksum())
			                            && TextUtils.isEmpty(strVerifyCode))
			                    {
			                        // 文件已加密且未解密
			                        albumManager.decryptFailed = true;
			                        if (albumManager.listener!= null)
			                        {
			                            albumManager.sendMessage(2, file);
			                        }
			                        albumManager.stopPlay();
			                        continue playLoop;
			                    }
			                    
			                    // The time spent in this preloadImages call is counted against the
			                    // load timeout.
			                    long start = System.currentTimeMillis();
	                            albumManager.preloadImages();
	                            long waitedTime = System.currentTimeMillis() - start;
	                            
	                            // Load timeout per image: h = loadImageTime, plus h/2 for indices below i/g + 1 (i = cacheImageTime, g = playInterval).
	                            // The time already spent in preloadImages() counts against it. Example: i =
	                            // 3000, g = 1000 and h = 2000 give an interval of 4, so indices
	                            // 0–3 wait up to 3000 ms and later ones 2000 ms.
	                            int loadImageInternval = (int)(timeAlbumManager.cacheImageTime / timeAlbumManager.playInterval) + 1;
	                            //当前顺序靠前的需要多给1/2图片的加载完机会
	                            long loadTimeOut = timeAlbumManager.loadImageTime + (timeAlbumManager.currentIndex<loadImageInternval?timeAlbumManager.loadImageTime/2:0);
	                            //等待图片加载，最多等待loadTimeOut
	                            bitmap= albumManager.bitmapCache.remove(file.getFileId());
	                            // Polls the cache in steps of at most 300 ms until the timeout.
	                            // Example: timeout 3000 and 100 ms already waited sleep nine times
	                            // 300 and then 200. waitedTime adds the planned sleep, not the
	                            // measured one.
	                            while(bitmap == null && loadTimeOut>waitedTime)
	                            {
	                            	if (albumManager.cancelled)
	                            	{
	                            		continue playLoop;
	                            	}
	                            	Logger.logDebug("TimeAlbumManager", "playTimeAlbumImages wait mCurrentIndex:" + albumManager.currentIndex + ", fileId:" + file.getFileId());
	                                try
	                                {
	                                    Thread.sleep(Math.min(300L, loadTimeOut - waitedTime));
	                                }
	                                catch (InterruptedException e)
	                                {
	                                    e.printStackTrace();
	                                }
	                                bitmap = albumManager.bitmapCache.remove(file.getFileId());
	                                waitedTime += Math.min(300L, loadTimeOut - waitedTime);
	                            }
	                        }
			                
			                // Checked before drawing, so a stop during the load wait never draws
			                // another image.
			                if (albumManager.cancelled)
			                {
			                	continue playLoop;
			                }
			                
			                // A bitmap that did not arrive in time is skipped: nothing is drawn,
			                // and the index still advances.
			                if (bitmap != null)
			                {
			                    // The display time counts from here, so stopping the old thread,
			                    // drawing and preloading all use up part of playInterval.
			                    long start = System.currentTimeMillis();
			                    albumManager.stopLoadThread();
			                    
			                    // A new draw thread starts only when stopLoadThread has left
			                    // loadThread null and a surface is set.
			                    if (albumManager.loadThread == null && bitmap != null && albumManager.surfaceHolder != null)
			                    {
			                    	albumManager.loadThread = new ImageLoadThread(albumManager.surfaceHolder, bitmap);
			                    	albumManager.loadThread.start();
			                    }
			                    
			                    if (albumManager.listener!= null)
			                    {
			                        // The listener gets message 1 with the file after drawing has
			                        // been started.
			                        albumManager.sendMessage(1, file);
			                    }
			                    albumManager.preloadImages();
			                    long shownTime = System.currentTimeMillis() - start;
			                    // Each shown image stays at least playInterval (g) ms, slept in steps of at most
			                    // 300 ms. Example: g = 1000 sleeps 300, 300, 300, 100.
			                    while(shownTime < timeAlbumManager.playInterval)
		                        {
			                    	if (albumManager.cancelled)
	                            	{
	                            		continue playLoop;
	                            	}
			                    	
		                            try
		                            {
		                                Thread.sleep(Math.min(300L, timeAlbumManager.playInterval - shownTime));
		                            }
		                            catch (InterruptedException e)
		                            {
		                                e.printStackTrace();
		                            }
		                            shownTime += Math.min(300L, timeAlbumManager.playInterval - shownTime);
		                        }
			                }
			                else
			                {
			                	Logger.logDebug("TimeAlbumManager", "playTimeAlbumImages over mCurrentIndex:" + albumManager.currentIndex + ", fileId:" + file.getFileId());		                	
			                }
			                // Advances to the next image.
			                albumManager.currentIndex++;
		            	}
			            
			            if (albumManager.listener != null)
			            {
			            	// After the last image of a pass, the listener, if still set, gets
			            	// message 3 with pendingCount.
			            	albumManager.sendMessage(3,
		                            albumManager.pendingCount);
			            }
			            // stopPlay runs after each full pass, before the outer condition is tested
			            // again.
			            albumManager.stopPlay();
	            	}
            	}
            }
            
        };
        
        playExecutor.execute(runnable);
        Logger.logInfo(TAG, "startPlayTimeAlbumTask: " + timeAlbumManager + " executorService.submit");
	}
	
	/**
	 * Clears listener first so no further callbacks are delivered. Setting cancelled makes the play loop exit at
	 * its next check. Only stopPlay() runs on the executor.
	 */
	public void stopPlayTimeAlbumTask(final TimeAlbumManager timeAlbumManager)
	{
		// Idempotent: a null or already cancelled album is only logged.
		if (timeAlbumManager == null || timeAlbumManager.cancelled)
		{
			Logger.logDebug(TAG, "stopPlayTimeAlbumTask has been stoped:" + timeAlbumManager);
			return;
		}
		
		timeAlbumManager.listener = null;
		timeAlbumManager.cancelled = true;
		timeAlbumManager.resume();
		
		Runnable runnable = new Runnable()
        {
			@Override
            public void run()
            {
             	timeAlbumManager.stopPlay();
            	Logger.logInfo(TAG, "stopPlayTimeAlbumTask: " + String.valueOf(timeAlbumManager) + " done");
            }
        };
        playExecutor.execute(runnable);
        Logger.logInfo(TAG, "stopPlayTimeAlbumTask: " + timeAlbumManager + " executorService.submit");
	}
	
	/**
	 * 发送消息
	 * 
	 * @param mHandler
	 * @param messageId
	 * @param arg1
	 */
	private void sendMessage(Handler mHandler, int messageId, int arg1)
    {
        if (mHandler != null)
        {
            Message nMessage = Message.obtain();
            nMessage.what = messageId;
            nMessage.arg1 = arg1;
            mHandler.sendMessage(nMessage);
        }
    }

    /**
     * Sets both arg1 and obj, as used for what 101 with a cloud file.
     */
    private void sendMessage(Handler mHandler, int messageId, int arg1, Object obj)
    {
        if (mHandler != null)
        {
            Message nMessage = Message.obtain();
            nMessage.what = messageId;
            nMessage.arg1 = arg1;
            nMessage.obj = obj;
            mHandler.sendMessage(nMessage);
        }
    }

	/**
	 * Sets obj only. A message from Message.obtain starts with arg1 at 0, so receivers read 0
	 * there.
	 */
	private void sendMessage(Handler mHandler, int messageId, Object obj)
	{
		if (mHandler != null)
		{
			Message nMessage = Message.obtain();
			nMessage.what = messageId;
			nMessage.obj = obj;
			mHandler.sendMessage(nMessage);
		}
	}
}
