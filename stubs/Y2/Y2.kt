// Stand-in for a camera library processing operation of package Y2, built only.
package Y2

class e_2
