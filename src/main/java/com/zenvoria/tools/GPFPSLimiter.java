/*
 * Decides frame by frame whether to drop a video frame, using one of three modes: never drop, drop
 * every other frame, or drop by timing. Each limate call applies the mode, counts passed frames
 * per second, and averages the gap between calls. Every 30 one-second samples, autoChange may
 * switch modes based on the average fps. Switching modes through setType resets the counters and
 * timers.
 */
package com.zenvoria.tools;

import com.qihoo.livecloud.settings.GPWebrtcSettings;

public class GPFPSLimiter {
   public static final int NO_DROP = 0;
   public static final int FRAME_DROP = 1;
   public static final int DELAY_DROP = 2;
   private static final int TARGET_FPS = 15;
   /**
    * The target interval is 66 ms, a little under one frame at 15 fps. DELAY_RANGE works out to 83
    * − 66 = 17 ms.
    */
   private static final int TARGET_DELAY = Math.round(66F);
   private static final int FPS_RANGE = 3;
   private static final int DELAY_RANGE = Math.round(83F) - TARGET_DELAY;
   private static final int SAMPLE_RANGE = 30;
   private static final boolean AUTO_CHANGE = true;
   private int type;
   private boolean drop;
   private int rdIndex;
   private int rdCount;
   private int delay;
   private int rfIndex;
   private int rfCount;
   private int fps;
   private long timeHolder;
   private long delayTimeHolder;
   private long fpsTimeHolder;
   private int nowFpsCount;

   public GPFPSLimiter() {
      this(GPWebrtcSettings.getInstance().getFpsLimiterType());
   }

   public GPFPSLimiter(int type) {
      this.setType(type);
   }

   private void clearData() {
      this.drop = false;
      this.rdIndex = 0;
      this.rdCount = 0;
      this.rfIndex = 0;
      this.rfCount = 0;
      this.timeHolder = -1L;
      this.delayTimeHolder = -1L;
      this.fpsTimeHolder = -1L;
   }

   /**
    * Returns true to drop the frame. Only passed frames count toward fps, while every call counts
    * toward the average delay.
    */
   public boolean limate() {
      boolean isLimated;
      switch(this.type) {
         case FRAME_DROP:
            isLimated = this.fdl();
            break;
         case DELAY_DROP:
            isLimated = this.ddl();
            break;
         default:
            isLimated = this.ndl();
      }

      if (!isLimated) {
         this.countFps();
      }

      this.countDelay();

      return isLimated;
   }

   private boolean ndl() {
      return false;
   }

   private boolean fdl() {
      // After clearData the flag is false, so the first call passes and the second drops. The
      // pattern then repeats as pass, drop.
      this.drop = !this.drop;
      return !this.drop;
   }

   private boolean ddl() {
      long now = System.currentTimeMillis();
      if (this.timeHolder != -1L) {
         long s = now - this.timeHolder;
         // Dropped frames keep the time of the last passed frame
         if (s < TARGET_DELAY && s + this.delay < TARGET_DELAY + DELAY_RANGE) {
            return true;
         }
      }

      this.timeHolder = now;

      return false;
   }

   private void countFps() {
      ++this.nowFpsCount;
      long now = System.currentTimeMillis();
      if (this.fpsTimeHolder == -1L) {
         this.fpsTimeHolder = now;
      }

      // After at least 1000 ms the count is saved as one fps sample. The window starts again on
      // the next passed frame.
      if (now - this.fpsTimeHolder >= 1000L) {
         this.saveFps(this.nowFpsCount);
         this.fpsTimeHolder = -1L;
         this.nowFpsCount = 0;
      }

   }

   private void saveFps(int nowFpsCount) {
      ++this.rfIndex;
      this.rfCount += nowFpsCount;
      // A running average over the current window. It keeps its last value when the window resets
      // at 30 samples or when the type changes.
      this.fps = this.rfCount / this.rfIndex;
      if (this.rfIndex >= SAMPLE_RANGE) {
         this.autoChange();
         this.rfIndex = 0;
         this.rfCount = 0;
      }

      System.out.println("GPFPSLimiter, now fps = " + nowFpsCount + "!");
   }

   private void countDelay() {
      if (this.delayTimeHolder == -1L) {
         this.delayTimeHolder = System.currentTimeMillis();
      } else {
         long now = System.currentTimeMillis();
         // Records the gap since the previous limate call, so delay follows the incoming frame
         // interval whatever the mode.
         this.saveDelay((int) (now - this.delayTimeHolder));
         this.delayTimeHolder = now;
      }

   }

   private void saveDelay(int d) {
      ++this.rdIndex;
      this.rdCount += d;
      // The window restarts after 30 samples, while delay keeps its last average.
      this.delay = this.rdCount / this.rdIndex;
      if (this.rdIndex >= SAMPLE_RANGE) {
         this.rdIndex = 0;
         this.rdCount = 0;
      }

   }

   private void autoChange() {
      if (this.type == NO_DROP) {
         // Thresholds: NO_DROP moves to FRAME_DROP at 27 fps or more, or to DELAY_DROP at 18 or
         // more. The drop modes step back down at 12 or less.
         if (this.fps >= TARGET_FPS + FPS_RANGE * 4) {
            this.setType(FRAME_DROP);
         } else if (this.fps >= TARGET_FPS + FPS_RANGE) {
            this.setType(DELAY_DROP);
         }
      } else if (this.type == FRAME_DROP) {
         if (this.fps <= TARGET_FPS - FPS_RANGE) {
            this.setType(DELAY_DROP);
         }
      } else if (this.type == DELAY_DROP) {
         if (this.fps <= TARGET_FPS - FPS_RANGE) {
            this.setType(NO_DROP);
         }
      }

   }

   public void setType(int type) {
      this.type = type;
      // Resets the timers and window counters so the new mode starts from a fresh state.
      this.clearData();

      System.out.println("GPFPSLimiter, change to " + type + " type!");
   }
}
