/*
 * Invoking it with a scope forwards that scope to h.d.
 */
package U3

class f_2(val h: g_2) : suspend (S3.t_2) -> Unit {
    override suspend fun invoke(scope: S3.t_2) {
        h.d(scope)
    }
}
