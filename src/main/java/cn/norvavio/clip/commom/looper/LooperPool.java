/*
 * Shares a static pool of LooperThreads. obtain reuses an idle thread or starts a new one and
 * registers it in allList at poolIndex. release keeps up to five idle threads on a stack and quits
 * any beyond that. The list fields change only under lock, but startAndWait runs outside it, so a
 * slow thread start does not block other callers.
 */
package cn.norvavio.clip.commom.looper;

public class LooperPool {
    static final String TAG = LooperPool.class.getSimpleName();

    // Stack of free (i.e. not currently in use) threads.
    static LooperThread[] freeList = new LooperThread[5];
    
    // 空闲线程的数量
    static int freeCount;
    // Number of threads registered in allList.
    static int activeCount;
    /**
     * Indexed by poolIndex, it starts with computeCapacity(0) = 5 slots. It keeps every thread
     * that has not been quit, whether busy or idle.
     */
    static LooperThread[] allList = new LooperThread[computeCapacity(0)];
    
    static Object lock = new Object();
    
    
    static public int computeCapacity(int arraySize){
      // Grows by at least 5 slots or a quarter of the size: 0 gives 5, 8 gives 13, and 40 gives
      // 50.
      return (arraySize + Math.max(5, arraySize >> 2));
    }
    
    /*
     * 从线程池中去一个可用的线程实例
     */ 
    public static LooperThread obtain() {
        LooperThread t;
        synchronized(lock){
           t = pollFree();
           if(t!= null){ 
               return t;
           }
        }
        
        t = LooperThread.startAndWait();
        if (t == null) return null;
        
        synchronized (lock) {
            int index = findFreeSlot();
            allList[index] = t;
            activeCount++;
            t.poolIndex = index;
        }
        
        return t;
    }    
    
    /*
     * 把当前使用的实例释放回线程池
     */
    static void release(LooperThread thread) {
        synchronized (lock) {
            //如果线程池空闲实例的容纳能力，退出，并不进入活动的线程池
            if (freeCount >= 5) {
                allList[thread.poolIndex] = null;
                LooperPool.activeCount--;
                //调用退出
                thread.quit();
            } else {
                freeList[freeCount] = thread;
                freeCount++;
            }
        }
    }    
    
    /*
     * 从空闲的线程实例中拿出一个线程实例
     */
   private static LooperThread pollFree(){
     // Last in, first out. The slot is cleared so the array does not keep a reference to the
     // handed-out thread.
     LooperThread t = null;
     if(freeCount != 0){
       freeCount--;
       t = freeList[freeCount];
       freeList[freeCount] = null;
     }
     return t;
   }
   
   /*
    * 寻找一个空闲的槽位
    */
   private static int findFreeSlot(){
      int oldLen = allList.length;
      int newLen = oldLen;
      // When every slot is taken, the array grows and the first new slot is returned. For example,
      // at length 5 with 5 active threads, the array grows to 10 and slot 5 is returned.
      if(activeCount != oldLen){
          for(int i = 0; i< oldLen; i++){
              if(allList[i] == null){
                return i;
              }
          }
      }else{
          LooperThread[] tmp = new LooperThread[computeCapacity(oldLen)];
          System.arraycopy(allList, 0, tmp, 0, oldLen);
          allList = tmp;
          return newLen;
      }
      return -1;
   }
}
