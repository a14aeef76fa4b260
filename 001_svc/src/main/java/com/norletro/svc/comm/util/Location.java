package com.norletro.svc.comm.util;

/**
 * GPS좌표를 이용한 거리계산
 *
 * 위경도 좌표를 이용한 거리는 Haversine 공식을 사용.
 * 지구의 반지름(Radius of earth) = 6376.5 (kms)
 */

public class Location {
	
    /**
     * Calculates the distance between two points (given the latitude/longitude of those points).
     *
     * @param Lat1 위도1(Latitude) - 10진수 도(Decimal Degrees)
     * @param Long1 경도1(Longitude) - 10진수 도(Decimal Degrees)
     * @param Lat2 위도2(Latitude) - 10진수 도(Decimal Degrees)
     * @param Long2 경도2(Longitude) - 10진수 도(Decimal Degrees)
     *
     * @return double 거리(KM)
     */
	public static double getDistance(double Lat1, double Long1, double Lat2, double Long2) 
	{
        // This starting value is always overwritten before the return.
        double dDistance = Double.MIN_VALUE;
        double dLat1InRad = Lat1 * (Math.PI / 180.0);
        double dLong1InRad = Long1 * (Math.PI / 180.0);
        double dLat2InRad = Lat2 * (Math.PI / 180.0);
        double dLong2InRad = Long2 * (Math.PI / 180.0);

        double dLongitude = dLong2InRad - dLong1InRad;
        double dLatitude = dLat2InRad - dLat1InRad;

        // Intermediate result a.
        double a = (Math.pow(Math.sin(dLatitude / 2.0), 2.0) +
                     Math.cos(dLat1InRad) *
                     Math.cos(dLat2InRad) *
                     Math.pow(Math.sin(dLongitude / 2.0), 2.0));
        
        // Intermediate result c (great circle distance in Radians).
        double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));

        // Distance.
        Double kEarthRadiusKms = 6376.5;
        // Because the radius is 6376.5 km, each radian of c adds 6376.5 km.
        dDistance = kEarthRadiusKms * c;

        return dDistance;
	}
	
    /**
     * GPS좌표(도/분)를 이용한 거리를 계산.
     *
     * @param NS1 N(북)/S(남)
     * @param Lat1 위도1(Latitude) - 도(Degrees)
     * @param Lat1Min 위도Min1(Latitude Min) - 위도1의 분(Minutes)
     * @param EW1 E(동)/W(서)
     * @param Long1 경도1(Longitude) - 도(Degrees)
     * @param Long1Min 경도Min1(Longitude Min) - 경도1의 분(Minutes)
     * @param NS2 N(북)/S(남)
     * @param Lat2 위도2(Latitude) - 도(Degrees)
     * @param Lat2Min 위도Min2(Latitude Min) - 위도2의 분(Minutes)
     * @param EW2 E(동)/W(서)
     * @param Long2 경도2(Longitude) - 도(Degrees)
     * @param Long2Min 경도Min2(Longitude Min) - 경도2의 분(Minutes)
     *
     * @return double 거리(KM)
     */	
	public static double Calc(String NS1, double Lat1, double Lat1Min,
							   String EW1, double Long1, double Long1Min,
							   String NS2, double Lat2, double Lat2Min,
							   String EW2, double Long2, double Long2Min) {
			
		// Only "N" or "E", in any case, gives a positive sign. Any other value gives a negative
		// one, and null throws.
		double NS1Sign = ( "N".equals(NS1.toUpperCase()) ? 1 : -1 );
		double EW1Sign = ( "E".equals(EW1.toUpperCase()) ? 1 : -1 );
		double NS2Sign = ( "N".equals(NS2.toUpperCase()) ? 1 : -1 );
		double EW2Sign = ( "E".equals(EW2.toUpperCase()) ? 1 : -1 );

		// Minutes are divided by 60. For example, 37 degrees 30 minutes becomes 37.5.
		return Location.getDistance((NS1Sign* (Lat1 + Lat1Min/60)),
									(EW1Sign* (Long1 + Long1Min/60)),
									(NS2Sign * (Lat2 + Lat2Min/60)),
									(EW2Sign * (Long2 + Long2Min/60)));
	}
	
	/**
	 * The two sample points are about 0.59 km apart.
	 */
	public static void main(String[] args) 
	{
		System.out.println(getDistance(37.516284, 127.020167, 37.511059, 127.021390));
	}
}
