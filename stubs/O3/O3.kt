// Stand-in for the location plugin configuration of package O3, handed in by the caller.
package O3

class a_2
