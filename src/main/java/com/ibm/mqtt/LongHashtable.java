/*
 * Maps long keys to objects, chaining colliding entries in a power-of-two bucket array. put, get
 * and remove share one hash: the key's high and low 32 bits XORed together and masked by
 * capacity-1. put doubles the table once size passes three quarters of capacity, and remove halves
 * it when the table grows sparse, both through rehash. Removed entries may be kept on a free list,
 * which newEntry reuses before allocating. A null value reads the same as an absent key.
 */
package com.ibm.mqtt;

public class LongHashtable
{
   /**
    * The field is static, so every constructor overwrites it, and the shrink floor in remove uses
    * the value from the most recently built table.
    */
   private static int initialCapacity;
   public int capacity;
   private int threshold;
   private HashEntry freeList;
   private int size=0;
   public HashEntry[] buckets;
   private int freeCount=0;

   public LongHashtable() {
      this(101);
   }
   public LongHashtable(int requestedCapacity) {
      // tableSizeFor doubles from 2 at least once, so the result is a power of two no smaller than
      // 4; 101 gives 128.
      initialCapacity=capacity=tableSizeFor(requestedCapacity);
      // With 128 buckets the threshold is 96.
      threshold=capacity*3/4;
      buckets=new HashEntry[capacity];
   }
   private int tableSizeFor(int capacity) {
      int n=2;
      do {
         n*=2;
      } while(n < capacity);
      return n;
   }


   // Reuses a pooled entry when one is available
   private HashEntry newEntry( long key, HashEntry nextElement, Object contents ) {
      if( freeList != null ) {
         HashEntry he=freeList;
         freeList=freeList.next;
         freeCount--;
         he.key=key;
         he.next=nextElement;
         he.value=contents;
         return he;
      } else {
         return new HashEntry( key, nextElement, contents );
      }
   }
   /**
    * Callers set this.capacity to the new size first; the argument is the old length, used only to
    * walk the old array.
    */
   private void rehash(int capacity) {
      HashEntry[] oldBuckets;
      HashEntry current,next;
      int bucket;
      long vl;

      // Create a capacity-sized index array and store our current table
      oldBuckets=buckets;
      buckets=new HashEntry[this.capacity];

      // Now hash all existing entries
      for(int i=0;i < capacity;i++) {
         current=oldBuckets[i];
         while(current != null) {
            next=current.next;
            // 1. Generate hash code
            vl=current.key;
            // For example, key 0x100000005 gives 1 ^ 5 = 4, which with 128 buckets lands in bucket
            // 4.
            bucket=(int)((vl^vl>>>32) & this.capacity-1);

            // 2. Rehash
            current.next=buckets[bucket];
            buckets[bucket]=current;

            current=next;
         }
      }
   }

   public Object put(long key,Object addition) {
      long vl;
      HashEntry current,newEntry;
      int bucket;

      // The resize runs before inserting, and the retry sees the doubled threshold, so it does not
      // grow again.
      if (size > threshold) {
         int oldCapacity=capacity;
         capacity=capacity << 1;
         threshold=capacity*3/4;
         rehash(oldCapacity);
         return put(key, addition);
      }
      // 1. Generate hash code
      vl=key;
      bucket=(int)((vl >>> 32 ^ vl) & capacity-1);

      // 2. If bucket is empty, make addition the first one
      if(buckets[bucket] == null) {
         buckets[bucket]=newEntry(key,null,addition);
      }
      else {
         current=buckets[bucket];
         while( current != null ) {
            // An existing key keeps its entry and the size; only the value is replaced, and the
            // old one is returned.
            if( current.matches(key) ) {
               Object oldAddition=current.value;
               current.value=addition;
               return oldAddition;
            }
            current=current.next;
         }

         // New entries go at the head of the chain.
         newEntry=newEntry(key,buckets[bucket],addition);
         buckets[bucket]=newEntry;
      }

      size++;
      return null;
   }
   /**
    * Capacity, threshold and the free list are left as they are.
    */
   public void clear() {
      // Reset all buckets to null
      for(int i=0;i < capacity;i++) {
         buckets[i]=null;
      }
      size=0;
   }
   /**
    * A key mapped to null reports false.
    */
   public boolean containsKey(long key) {
      return get(key) != null;
   }
   public int size() {
      return size;
   }

   public Object get(long key) {
      long vl=key;
      int bucket=(int)((vl >>> 32 ^ vl) & capacity-1);

      HashEntry current=buckets[bucket];
      current=buckets[bucket];
      while( current != null ) {
         if( current.matches(key) ) {
            return current.value;
         }
         current=current.next;
      }
      return null;
   }

   public Object remove(long key) {
      HashEntry current;
      int bucket;

      // Shrink once the table is sparse, but not below twice the initial size
      if (size < threshold / 4 && size >= (initialCapacity << 1)) {
         int oldCapacity=capacity;
         capacity=capacity >> 1;
         threshold=capacity*3/4;
         rehash(oldCapacity);
         return remove(key);
      }
      // 1. Generate hash code
      long vl=key;
      bucket=(int)((vl >>> 32 ^ vl) & capacity-1);

      // 2. Remove element from bucket
      HashEntry parent0=null;
      current=buckets[bucket];
      while(current != null) {
         if( current.matches(key) ) {
            if( parent0 == null ) {
               buckets[bucket]=current.next;
            } else {
               parent0.next=current.next;
            }

            // Store old value
            Object oldValue = current.value;

            size--;
            // Keep a limited pool of entries for reuse
            if (freeCount < size / 8) {
               current.next=freeList;
               freeList=current;
               freeCount++;
            }
            // 2b. Return popped element
            return oldValue;
         }
         parent0=current;
         current=current.next;
      }
      return null;
   }
}
