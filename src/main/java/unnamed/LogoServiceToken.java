/*
 * Empty class that LogoUpdateTask and LogoServiceStopTask take as an unused constructor argument.
 */
package unnamed;

public class LogoServiceToken
{
}
