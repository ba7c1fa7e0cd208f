package torture

import org.jetbrains.annotations.NonNls

class Logs {

    /**
     * Receives the logging calls that [Forest] forwards.
     */
    abstract class Tree {
        private val tag = ThreadLocal<String>()
        abstract fun logError(t: Throwable?)
        abstract fun logWarning(t: Throwable?)
        abstract fun logInfo(message: String?, vararg args: Any)
    }

    /**
     * Forwards every call to each tree in [treeArray].
     */
    companion object Forest : Tree() {

        private val trees = ArrayList<Tree>()

        /**
         * Calls read this array without locking; volatile makes a newly assigned array visible to
         * every thread.
         */
        @Volatile
        private var treeArray : Array<Tree> = arrayOf()

        /**
         * With no trees the array is empty, so calls are silently dropped.
         */
        override fun logError(t: Throwable?) {
            treeArray.forEach { it.logError(t) }
        }
        override fun logWarning(t: Throwable?) {
            treeArray.forEach { it.logWarning(t) }
        }

        override fun logInfo(@NonNls message: String?, vararg args: Any) {
            treeArray.forEach { it.logInfo(message, *args) }
        }

        /** Adds a tree that receives every later call. */
        @JvmStatic
        fun plant(tree: Tree) {
            synchronized(trees) {
                trees.add(tree)
                treeArray = trees.toTypedArray()
            }
        }
    }
}
