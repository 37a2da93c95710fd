// Stand-in for the obfuscated name of kotlinx.coroutines.Job: the same type under that name.
package r.a

typealias p1 = kotlinx.coroutines.Job
